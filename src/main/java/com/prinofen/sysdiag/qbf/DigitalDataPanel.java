package com.prinofen.sysdiag.qbf;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/** Makes the cells start..end-1 of the shared label array and lays them out in 4 rows of 8. */
public class DigitalDataPanel extends Panel {
   public DigitalDataPanel(Label[] labels, int end, int start)
      {
      this.setLayout(new GridLayout(4, 8));
      for (int i = start; i < end; i++) {
         labels[i] = new Label("", Label.CENTER);
         labels[i].setPreferredSize(new Dimension(24, 20));   // room for a two-digit number
         this.add(labels[i]);
         }
      }
}
