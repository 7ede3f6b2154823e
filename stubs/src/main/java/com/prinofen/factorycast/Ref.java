// Stand-in for the outside com.prinofen.factorycast library, which cannot be had: a bean with
// property change listeners.
package com.prinofen.factorycast;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Ref {
   protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

   public void addPropertyChangeListener(PropertyChangeListener listener)
      {
      this.changes.addPropertyChangeListener(listener);
      }

   public void removePropertyChangeListener(PropertyChangeListener listener)
      {
      this.changes.removePropertyChangeListener(listener);
      }
}
