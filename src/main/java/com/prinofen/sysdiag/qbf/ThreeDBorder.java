/*
 * Centres one component in a BorderLayout and reserves thickness plus gap on every side through
 * getInsets, so the component sits inside the ring that paint draws.
 */
package com.prinofen.sysdiag.qbf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/** Holds a component inside a raised 3D border, with a gap between border and component. */
public class ThreeDBorder extends Panel {
   private int thickness;
   private int gap;

   public ThreeDBorder(Component c, int thickness, int gap)
      {
      this.thickness = thickness;
      this.gap = gap;
      this.setLayout(new BorderLayout());
      this.add(c, BorderLayout.CENTER);
      }

   public Insets getInsets()
      {
      int inset = this.thickness + this.gap;
      return new Insets(inset, inset, inset, inset);
      }

   public void paint(Graphics g)
      {
      Dimension size = this.getSize();
      g.setColor(this.getBackground());
      for (int i = 0; i < this.thickness; i++) {
         // Rectangle i starts at (i,i) and shrinks by two each pass; thickness 2 on a 100x50 panel
         // draws 99x49 from (0,0), then 97x47 from (1,1).
         g.draw3DRect(i, i, size.width - 2 * i - 1, size.height - 2 * i - 1, true);
         }
      super.paint(g);
      }
}
