/*
 * Shows the bit states of one I/O module in up to 96 cells that share one label array, split
 * across three 32-cell panels with 3D borders. showActualModule asks the TrafficCop for a module
 * descriptor. It then writes the address ranges, chooses which panels are visible and numbers the
 * output cells first, then the input cells. Finally it starts MonitorBits beans whose
 * DigitalListeners recolour those cells. The back button, wired to actionPerformed, stops and
 * drops both monitors; showActualModule also deregisters the previous monitors before starting new
 * ones.
 */
package com.prinofen.sysdiag.qbf;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.CommBeanSupport;
import com.prinofen.factorycast.MonitorBits;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DigitalPanel extends Panel implements ActionListener {
   private static final Color myLightYellow = new Color(240, 243, 187);
   private static final int cellsPerPanel = 32;
   /**
    * Static, so every DigitalPanel shares one TrafficCop, and each constructor call replaces it
    * with its own argument or a new one.
    */
   private static TrafficCop myCop;
   /**
    * 96 cells are three panels of cellsPerPanel; the array is shared with the data panels and the
    * listeners, which all work on the same Label objects.
    */
   private Label[] labelArray = new Label[96]; // make the bits
   private MonitorBits monitorInBean = null;     // the CommBean for monitoring inputs
   private MonitorBits monitorOutBean = null;    // the CommBean for monitoring outputs
   private DigitalListener digitalInListener;
   private DigitalListener digitalOutListener;
   /**
    * Replaced by each getModuleIO result in showActualModule.
    */
   private ModuleDescriptor modDesc = new ModuleDescriptor();   // object for interpreting
                         // TrafficCop repsonse to getModuleIO

   private CommBean comm;
   private Label l1;
   private DigitalDataPanel dataPanel;
   private DigitalDataPanel dataPanel1;
   private DigitalDataPanel dataPanel2;
   private Button backbutton;
   private GridBagConstraints constraints;
   private GridBagLayout gbLayout;
   private int index = 0;

   ThreeDBorder border;
   ThreeDBorder border1;
   ThreeDBorder border2;

   Label in1 = new Label("Input Range xxxxxx - xxxxxx", Label.CENTER);
   Label out1 = new Label("Output Range xxxxxx - xxxxxx", Label.CENTER);

   public DigitalPanel(CommBean comm, TrafficCop myCop, Button backbutton)
      {
      this.comm = comm;
      this.myCop  = myCop;
      this.backbutton = backbutton;
      if (this.myCop == null) {
         // With no TrafficCop given, one is built on the same CommBean.
         this.myCop  = new TrafficCop(comm);
         }

      this.setBackground(myLightYellow);
      this.constraints = new GridBagConstraints();
      this.gbLayout = new GridBagLayout();
      this.setLayout(gbLayout);

      // make first row of things; label
      Panel p0 = new Panel();
      this.l1 = new Label("Digital Screen  -  Drop # xx Rack # xx Slot # xxx ",
         Label.CENTER);
      this.l1.setFont(new Font("TimesRoman", Font.BOLD, 16));
      p0.add(l1);
      this.constraints.anchor = GridBagConstraints.CENTER;
      this.constraints.fill = GridBagConstraints.NONE;
      this.constraints.gridx = 1;
      this.constraints.gridy = 1;
      this.constraints.gridwidth = 1;
      this.constraints.gridheight = 1;
      this.add(p0, constraints);

      // make second row of things
      dataPanel = new DigitalDataPanel(labelArray, cellsPerPanel, 0);
      dataPanel1 = new DigitalDataPanel(labelArray, 64, cellsPerPanel);
      dataPanel2 = new DigitalDataPanel(labelArray, 96, 64);
      Panel p1 = new Panel();
      p1.setLayout(new FlowLayout());
      p1.setBackground(myLightYellow);

      border = new ThreeDBorder(dataPanel, 4, 0);
      border1 = new ThreeDBorder(dataPanel1, 4, 0);
      border2 = new ThreeDBorder(dataPanel2, 4, 0);

      p1.add(border, "Center");
      p1.add(border1, "Center");
      p1.add(border2, "Center");
      // Only the first 32-cell panel is visible until a module needs more.
      border.setVisible(true);
      border1.setVisible(false);
      border2.setVisible(false);

      this.constraints.gridy++;
      this.add(p1, constraints);
      // make third row of things
      DigitalAddrPanel addrpanel = new DigitalAddrPanel(in1, out1);
      this.constraints.gridy++;
      this.constraints.fill = GridBagConstraints.HORIZONTAL;
      this.add(addrpanel, constraints);

      // Pressing back runs actionPerformed, which stops any running monitors.
      backbutton.addActionListener(this);
      }

   /**
    * The comm parameter shadows the field, so the monitor beans built below take their adaptor
    * from the caller's CommBean.
    */
   public void showActualModule(short network, short drop, short rack, short slot,
         CommBean comm, short moduletype, String modulereference)
      {
      int numberBitsToDisplay = 0;
      int numberOfBits;
      int firstcell = 0;
      int i;

      // Visibility is reset to one panel so a smaller module doesn't leave the panels of a
      // previous, larger one showing.
      this.border.setVisible(true);
      this.border1.setVisible(false);
      this.border2.setVisible(false);

      // fill in label to frame
      this.l1.setText(modulereference +
         ": Drop " + drop + "  Rack " + rack + "  Slot " + slot);

      // get module I/O size/info from TrafficCop
      modDesc = this.myCop.getModuleIO(network, drop, rack, slot, moduletype);
      // With no descriptor every cell shows a magenta "?" and the old monitors are stopped, as the
      // back button stops them, so they can't recolour the cells.
      if (modDesc == null) {
         // clean the labels & this is all
         for (int ii = 0; ii < labelArray.length; ii++) {
            labelArray[ii].setText("?");
            labelArray[ii].setForeground(Color.magenta);
            }
         this.actionPerformed(null);
         return;
         }

      // some hacks
      if (modDesc.safety == true) {
         if (modDesc.moduleType == 356) {
            modDesc.numInputBytes = 2;
            modDesc.numOutputBytes = 0;
         } else {
            modDesc.numInputBytes = 0;
            modDesc.numOutputBytes = 1;
            }
         }
      int numoutputs = modDesc.numOutputBytes * 8;
      int numinputs = modDesc.numInputBytes * 8;
      boolean outputModule = false;
      boolean inputModule = false;

      String beginaddrS;
      String endaddrS;
      if (numoutputs > 0) {
         outputModule = true;
         // outputsReference 1 means bit addressing. The 1000000 offset plus substring(1) gives a
         // zero-padded six-digit number: start 17 with 16 bits gives 1000017 and 1000032, shown as
         // "000017 - 000032".
         if (modDesc.outputsReference == 1) {
            numberOfBits = numoutputs;
            // for the Bit address there is no arithmetic - but..
            beginaddrS = Integer.toString(1000000 + modDesc.outStartReference);
            endaddrS =
               Integer.toString(1000000 + modDesc.outStartReference
                  + numberOfBits - 1);
            this.out1.setText("Output Range " + beginaddrS.substring(1) + " - " +
               endaddrS.substring(1));
         } else {
            // Otherwise the range is counted in 16-bit words, rounded up: 24 outputs from start 5
            // give 2 words, shown as "400005 - 400006".
            int numberOfWords = (numoutputs + 15) / 16;
            beginaddrS = Integer.toString(400000 + modDesc.outStartReference);
            endaddrS =
               Integer.toString(400000 + modDesc.outStartReference
                  + numberOfWords - 1);
            this.out1.setText("Output Range " + beginaddrS + " - " + endaddrS);
            }
      } else {
         this.out1.setText("");
         }

      if (numinputs > 0) {
         inputModule = true;
         // Input bits use the 100000 base with no padding: start 1 with 16 bits gives "100001 -
         // 100016". Word inputs use the 300000 base, rounded up to words.
         if (modDesc.inputsReference == 0) {
            numberOfBits = numinputs;
            // for the Bit address there is no arithmetic - but..
            beginaddrS = Integer.toString(100000 + modDesc.inStartReference);
            endaddrS =
               Integer.toString(100000 + modDesc.inStartReference
                  + numberOfBits - 1);
            this.in1.setText("Input Range " + beginaddrS + " - " + endaddrS);
         } else {
            int numberOfWords = (numinputs + 15) / 16;
            beginaddrS = Integer.toString(300000 + modDesc.inStartReference);
            endaddrS =
               Integer.toString(300000 + modDesc.inStartReference
                  + numberOfWords - 1);
            this.in1.setText("Input Range " + beginaddrS + " - " + endaddrS);
            }
      } else {
         this.in1.setText("");
         }
      // Limits the display to 96 cells. If both fit but their sum doesn't (64 in + 64 out), the
      // inputs are dropped. If outputs exceed 96, they are cut to 96 and the inputs dropped.
      // Otherwise the inputs are cut to 96 and the outputs dropped.
      if (numinputs <= 96 && numoutputs <= 96) {
         if ((numinputs + numoutputs) > 96) {
            inputModule = false;
            }
      } else if (numoutputs > 96) {
         numoutputs = 96;
         inputModule = false;
      } else {
         numinputs = 96;
         outputModule = false;
         }

      // Counts are padded to whole 32-cell panels and the matching borders shown. For a module
      // with both inputs and outputs only this branch runs, and the panels that the inputs reach
      // after the outputs are shown below it.
      if (inputModule == true) {
         if (numinputs > 0 && numinputs <= 32) {
            numinputs = 32;
            this.border.setVisible(true);
         } else if (numinputs > 32 && numinputs <= 64) {
            numinputs = 64;
            this.border.setVisible(true);
            this.border1.setVisible(true);
         } else if (numinputs > 64 && numinputs <= 96) {
            numinputs = 96;
            this.border.setVisible(true);
            this.border1.setVisible(true);
            this.border2.setVisible(true);
            }
         } else {
         if (numoutputs > 0 && numoutputs <= 32) {
            // A safety output module with up to 32 outputs gets 16 cells, not a whole panel of 32.
            if (modDesc.safety == true) {
               numoutputs = 16;
            } else {
               numoutputs = 32;
                  }
            this.border.setVisible(true);
         } else if (numoutputs > 32 && numoutputs <= 64) {
            numoutputs = 64;
            this.border.setVisible(true);
            this.border1.setVisible(true);
         } else if (numoutputs > 64 && numoutputs <= 96) {
            numoutputs = 96;
            this.border.setVisible(true);
            this.border1.setVisible(true);
            this.border2.setVisible(true);
            }
         }
      if (outputModule == true && inputModule == true) {
         // For a mixed module the input branch's choice is overridden by the combined count of
         // unpadded outputs and real input bits. For example, 32 outputs plus 16 inputs is 48,
         // which shows the second panel but not the third.
         this.border1.setVisible(numoutputs + modDesc.numInputBytes * 8 > 32);
         this.border2.setVisible(numoutputs + modDesc.numInputBytes * 8 > 64);
         }

      // clean the labels
      for (i = 0; i < labelArray.length; i++)
         labelArray[i].setForeground(Color.black);

      // break off listeners
      if (this.monitorOutBean != null) {
         this.monitorOutBean.deregister();
         if (this.digitalOutListener != null) {
            this.monitorOutBean.removePropertyChangeListener(this.digitalOutListener);
            }
         }

      if (this.monitorInBean != null) {
         this.monitorInBean.deregister();
         if (this.digitalInListener != null) {
            this.monitorInBean.removePropertyChangeListener(this.digitalInListener);
            }
         }

      // refill panel labels with chosen set
      if (outputModule == true) {
         // arrange panel
         if (numoutputs > 16 || numinputs > 16) {
            numberBitsToDisplay = numoutputs;
            // round up to next multiple of 8
            numberBitsToDisplay = ((numberBitsToDisplay + 7) / 8) * 8;
         } else {
            numberBitsToDisplay = 16;
            }

         // firstcell stays 0 here, so outputs fill cells from 0 and are labelled from 1.
         for (i = 0; i < numoutputs; i++) {
            labelArray[i + firstcell].setText(Integer.toString(i + 1));
            labelArray[i + firstcell].setForeground(Color.darkGray);
            }

         // Monitoring starts only for outputsReference 1 or 3. The listener's flag is true for 3,
         // and it gets the same cell count and start cell as the labels.
         if (modDesc.outputsReference == 1 ||
               modDesc.outputsReference == 3) {
            this.digitalOutListener =
               new DigitalListener(labelArray, numoutputs,
                  firstcell, (modDesc.outputsReference ==
                  3? true : false), modDesc.safety);
            // comm must be a CommBeanSupport, or the cast throws ClassCastException.
            this.monitorOutBean = new MonitorBits(((CommBeanSupport)comm).getAdaptor());
            if (modDesc.outputsReference == 1) {
               // The address is a type digit followed by the start reference, e.g. start 17 gives
               // "017". Bit monitoring uses datatype 1 and a quantity in bits; word monitoring
               // uses "4", datatype 5 and the bit count rounded up to 16-bit words.
               this.monitorOutBean.setAddress("0" +
                  Integer.toString(modDesc.outStartReference));
               this.monitorOutBean.setDatatype((short)1);
               this.monitorOutBean.setQuantity((short)numoutputs);
            } else {
               this.monitorOutBean.setAddress("4" +
                  Integer.toString(modDesc.outStartReference));
               this.monitorOutBean.setDatatype((short)5);
               this.monitorOutBean.setQuantity((short)((numoutputs + 15) / 16));
               }
            this.monitorOutBean.addPropertyChangeListener(this.digitalOutListener);
            this.monitorOutBean.register();
            }
         }

      if (inputModule == true) {
         // arrange panel; inputs follow the displayed outputs
         for (i = 0; i < numinputs; i++) {
            // In a mixed module the inputs were padded to whole panels, so they can run past cell
            // 95. For example, 40 outputs start the inputs at 40, and 48 inputs padded to 64 would
            // reach cell 103. This guard skips the cells past the end of the array.
            if (i + numberBitsToDisplay < this.labelArray.length) {
               labelArray[i + numberBitsToDisplay].setText(Integer.toString(i + 1));
               labelArray[i + numberBitsToDisplay].setForeground(Color.darkGray);
               }
            }

            // Inputs are monitored only for inputsReference 0 (bits, prefix "1", datatype 1) or 2
            // (words, prefix "3", datatype 5). The listener's first cell matches the offset used
            // for the labels.
            if (modDesc.inputsReference == 0 ||
               modDesc.inputsReference == 2) {
            this.digitalInListener = new DigitalListener(this.labelArray, numinputs,
               numberBitsToDisplay, (modDesc.inputsReference ==
               2? true : false), modDesc.safety);
            this.monitorInBean = new MonitorBits(((CommBeanSupport)comm).getAdaptor());
            if (modDesc.inputsReference == 0) {
               this.monitorInBean.setAddress("1" +
                  Integer.toString(modDesc.inStartReference));
               this.monitorInBean.setDatatype((short)1);
               this.monitorInBean.setQuantity((short)numinputs);
            } else {
               this.monitorInBean.setAddress("3" +
                  Integer.toString(modDesc.inStartReference));
               this.monitorInBean.setDatatype((short)5);
               this.monitorInBean.setQuantity((short)((numinputs + 15) / 16));
               }
         	this.monitorInBean.addPropertyChangeListener(this.digitalInListener);
            this.monitorInBean.register();
            }
         }

      }

   /**
    * Runs for the back button and, with a null event, from showActualModule when no descriptor is
    * found; the event is never read. Nulling the fields makes a repeat call a no-op.
    */
   public void actionPerformed(ActionEvent evt) {
      // unregister listeners
      if (this.monitorInBean != null) {
         this.monitorInBean.deregister();
         this.monitorInBean.removePropertyChangeListener(this.digitalInListener);
         this.monitorInBean = null;
         this.digitalInListener = null;
         }

      if (this.monitorOutBean != null) {
         this.monitorOutBean.deregister();
         this.monitorOutBean.removePropertyChangeListener(this.digitalOutListener);
         this.monitorOutBean = null;
         this.digitalOutListener = null;
         }
      }


}
