package com.prinofen.sysdiag.qbf;

import java.awt.Color;
import java.awt.Label;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Colours the cells firstcell..firstcell+count-1 from each "value" event of a monitor bean: a point
 * that is on red, one that is off darkGray. With words each value holds 16 points, point 1 in its
 * most significant bit.
 */
public class DigitalListener implements PropertyChangeListener {
   private Label[] labels;
   private int count;
   private int firstcell;
   private boolean words;

   // safety is taken as DigitalPanel passes it; it changes nothing here
   public DigitalListener(Label[] labels, int count, int firstcell, boolean words,
         boolean safety)
      {
      this.labels = labels;
      this.count = count;
      this.firstcell = firstcell;
      this.words = words;
      }

   public void propertyChange(PropertyChangeEvent evt)
      {
      if (!"value".equals(evt.getPropertyName())) {
         return;
         }
      int[] values = (int[])evt.getNewValue();
      // cells past the end of the array are skipped, as DigitalPanel skips them
      for (int i = 0; i < this.count && this.firstcell + i < this.labels.length; i++) {
         boolean on = this.words ? (values[i / 16] & (0x8000 >> (i % 16))) != 0
            : values[i] != 0;
         this.labels[this.firstcell + i].setForeground(on ? Color.red : Color.darkGray);
         }
      }
}
