/*
 * Parses eight command-line arguments and connects a CommBeanSupport to HOST PORT. It then shows a
 * frame with a DigitalPanel and a Back button below it, and closing the window exits the JVM. The
 * frame is packed and shown before showActualModule receives network, drop, rack, slot, module
 * type and name, then packed again.
 */
package com.prinofen.sysdiag.qbf;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.CommBeanSupport;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Starts the digital screen for one module of the PLC at HOST PORT. */
public class SysDiag {
   public static void main(String[] args)
      {
      // With fewer than eight arguments it prints usage and returns before any connection is made;
      // extra arguments are ignored.
      if (args.length < 8) {
         System.out.println("usage: SysDiag HOST PORT NETWORK DROP RACK SLOT MODULETYPE NAME");
         return;
         }
      CommBean comm = new CommBeanSupport(args[0], Integer.parseInt(args[1]));
      Button backbutton = new Button("Back");
      DigitalPanel panel = new DigitalPanel(comm, null, backbutton);
      Frame frame = new Frame("SysDiag");
      frame.add(panel, BorderLayout.CENTER);
      frame.add(backbutton, BorderLayout.SOUTH);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            System.exit(0);
            }
         });
      frame.pack();
      frame.setVisible(true);
      // A non-numeric or out-of-range value makes Short.parseShort throw after the frame is
      // already visible.
      panel.showActualModule(Short.parseShort(args[2]), Short.parseShort(args[3]),
         Short.parseShort(args[4]), Short.parseShort(args[5]), comm,
         Short.parseShort(args[6]), args[7]);
      frame.pack();   // the module decides which panels show
      }
}
