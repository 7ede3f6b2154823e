/*
 * Loads stubs/plc.txt into a PlcStandIn on port 15020 once per class and builds a fresh
 * DigitalPanel for each test, reading its private labelArray by reflection. Each test shows drop
 * 1, rack 1 of network 0 with a slot and a module type, changes PLC points through plc.set, and
 * polls cell colours with waitFor, because monitor threads recolour the cells. @After presses Back
 * so that one test's monitors stop before the next test starts.
 */
package com.prinofen.sysdiag.qbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinofen.factorycast.CommBeanSupport;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import plc.PlcStandIn;

/** Runs the screen as SysDiag joins it, against a stand-in PLC holding stubs/plc.txt. */
public class DigitalPanelTest {
   private static PlcStandIn plc;
   private static CommBeanSupport comm;
   private Button backbutton = new Button("Back");
   private DigitalPanel panel;
   private Label[] cells;

   @BeforeClass
   public static void startPlc() throws Exception
      {
      plc = new PlcStandIn(15020);
      for (String line : Files.readAllLines(Paths.get("stubs/plc.txt"))) {
         // Each line is applied as ADDRESS=V V V, so the I/O map and the starting points come from
         // the file.
         plc.set(line);
         }
      // This one connection serves every test; TrafficCop casts it to CommBeanSupport to reach its
      // adaptor.
      comm = new CommBeanSupport("localhost", 15020);
      }

   @Before
   public void makePanel() throws Exception
      {
      this.panel = new DigitalPanel(comm, null, this.backbutton);
      // If the field is renamed, getDeclaredField throws and every test fails in setup.
      Field f = DigitalPanel.class.getDeclaredField("labelArray");
      f.setAccessible(true);
      this.cells = (Label[])f.get(this.panel);
      }

   @After
   public void back()
      {
      // Dispatching an ActionEvent reaches the button's action listeners as a click would;
      // backStopsTheMonitors also calls this mid-test, so it runs twice there.
      this.backbutton.dispatchEvent(new ActionEvent(this.backbutton,
         ActionEvent.ACTION_PERFORMED, "Back"));
      }

   private void show(int slot, int moduletype)
      {
      this.panel.showActualModule((short)0, (short)1, (short)1, (short)slot, comm,
         (short)moduletype, "M");
      }

   private static void waitFor(Label cell, Color color) throws InterruptedException
      {
      // Tries 50 times at 100 ms, about 5 s, then asserts, so a cell that never changes fails
      // showing its last colour.
      for (int i = 0; i < 50 && !color.equals(cell.getForeground()); i++) {
         Thread.sleep(100);
         }
      assertEquals(color, cell.getForeground());
      }

   @Test
   public void bitModuleShowsTitleRangesAndLiveBits() throws Exception
      {
      this.show(2, 1);
      Label title = (Label)((Container)this.panel.getComponent(0)).getComponent(0);
      assertEquals("M: Drop 1  Rack 1  Slot 2", title.getText());
      assertEquals("Output Range 000001 - 000016", this.panel.out1.getText());
      assertEquals("Input Range 100001 - 100016", this.panel.in1.getText());
      assertEquals("16", this.cells[15].getText());
      // The 16 outputs fill cells 0 to 15, so numbering restarts at 1 for the inputs in cell 16.
      assertEquals("1", this.cells[16].getText());   // inputs follow the outputs
      assertTrue(this.panel.border.isVisible());
      assertFalse(this.panel.border1.isVisible());
      waitFor(this.cells[0], Color.red);   // coil 1 is set in plc.txt
      plc.set("100005=1");
      // Input 5 lands in cell 16 + 4 = 20.
      waitFor(this.cells[20], Color.red);
      plc.set("100005=0");
      waitFor(this.cells[20], Color.darkGray);
      this.show(7, 1);   // 64 coils, then 16 inputs from cell 64
      assertTrue(this.panel.border2.isVisible());
      }

   @Test
   public void wordModuleShowsWordRangesAndMostSignificantBitFirst() throws Exception
      {
      this.show(3, 2);
      assertEquals("Output Range 400001 - 400001", this.panel.out1.getText());
      assertEquals("Input Range 300001 - 300002", this.panel.in1.getText());
      plc.set("300002=32768");
      // The one output word fills cells 0 to 15 and the inputs start at cell 16. Setting the top
      // bit (0x8000) of the second input word is point 17 of the inputs, which lands in cell 16 +
      // 16 = 32.
      waitFor(this.cells[32], Color.red);   // point 17, the second word's top bit
      waitFor(this.cells[0], Color.red);    // 400001 is 32768 in plc.txt
      }

   @Test
   public void safetyModulesGetFixedSizes()
      {
      this.show(5, 357);
      assertEquals("Output Range 000033 - 000040", this.panel.out1.getText());
      assertEquals("16", this.cells[15].getText());
      // Cells are numbered through 16, and cell 16 is left empty.
      assertEquals("", this.cells[16].getText());
      this.show(4, 356);
      assertEquals("Input Range 100033 - 100048", this.panel.in1.getText());
      // A module with only inputs leaves the output label empty.
      assertEquals("", this.panel.out1.getText());
      }

   @Test
   public void unknownModuleShowsMagentaQuestionMarksAndStopsTheOldMonitors() throws Exception
      {
      this.show(2, 1);
      waitFor(this.cells[0], Color.red);
      this.show(2, 9);
      // 1.5 s is three 500 ms monitor periods, enough for a monitor still running to recolour a
      // cell.
      Thread.sleep(1500);
      for (Label cell : this.cells) {
         assertEquals("?", cell.getText());
         assertEquals(Color.magenta, cell.getForeground());
         }
      }

   @Test
   public void backStopsTheMonitors() throws Exception
      {
      this.show(2, 1);
      waitFor(this.cells[2], Color.red);
      this.back();
      plc.set("000002=1");
      Thread.sleep(1500);
      // Cell 1 is coil 2; it stays darkGray because Back ran before the coil was set.
      assertEquals(Color.darkGray, this.cells[1].getForeground());
      // The PLC is shared by every test, so the coil is cleared again.
      plc.set("000002=0");
      }

   @Test
   public void secondModuleHidesPanelsAndStopsMonitorsOfTheFirst() throws Exception
      {
      this.show(6, 1);
      assertTrue(this.panel.border1.isVisible());
      waitFor(this.cells[9], Color.red);
      this.show(5, 357);
      assertFalse(this.panel.border1.isVisible());
      plc.set("100141=1");   // input 41 of the first module
      Thread.sleep(1500);
      // Cell 40 keeps black though input 41 is on, so the first module's monitor no longer colours
      // it.
      assertEquals(Color.black, this.cells[40].getForeground());
      }

   @Test
   public void trafficCopStopsAtTheEndOfTheMapAndOnAnUnreachablePlc()
      {
      // Puts a matching entry after the drop-0 entry, to show that the scan returns null at drop
      // 0.
      plc.set("409085=0 1 1 8 1 0 1 2 0 0 0 0");   // after the entry with drop 0
      assertNull(new TrafficCop(comm).getModuleIO((short)0, (short)1, (short)1, (short)8,
         (short)1));
      // Nothing answers on port 1, so read throws and getModuleIO returns null from its catch.
      assertNull(new TrafficCop(new CommBeanSupport("localhost", 1)).getModuleIO((short)0,
         (short)1, (short)1, (short)2, (short)1));
      }

   @Test
   public void listenerSkipsCellsPast96()
      {
      // 32 points from cell 80 would reach cell 111, but the loop stops at the array's end,
      // colouring 80 to 95 without an index error.
      new DigitalListener(this.cells, 32, 80, true, false).propertyChange(
         new PropertyChangeEvent(this, "value", null, new int[] {0xFFFF, 0xFFFF}));
      assertEquals(Color.red, this.cells[95].getForeground());
      }
}
