package com.prinofen.sysdiag.qbf;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/** Shows the module's input and output ranges. */
public class DigitalAddrPanel extends Panel {
   public DigitalAddrPanel(Label in, Label out)
      {
      this.setLayout(new GridLayout(2, 1));
      this.add(in);
      this.add(out);
      }
}
