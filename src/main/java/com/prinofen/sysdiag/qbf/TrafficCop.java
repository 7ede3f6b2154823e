package com.prinofen.sysdiag.qbf;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.CommBeanSupport;
import com.prinofen.factorycast.ReadRef;

/**
 * Reads the PLC's I/O map (the traffic cop table): holding registers from 409001, 12 words a
 * module, ending at the first entry whose drop is 0.
 */
public class TrafficCop {
   private CommBean comm;

   public TrafficCop(CommBean comm)
      {
      this.comm = comm;
      }

   /** Returns the matching module's entry, or null when none matches or the PLC can't be read. */
   public ModuleDescriptor getModuleIO(short network, short drop, short rack, short slot,
         short moduletype)
      {
      ReadRef entryRef = new ReadRef(((CommBeanSupport)this.comm).getAdaptor());
      entryRef.setDatatype((short)5);
      entryRef.setQuantity((short)12);
      try {
         for (int address = 9001; ; address += 12) {
            entryRef.setAddress("4" + address);
            int[] e = entryRef.read();
            if (e[1] == 0) {
               return null;
               }
            if (e[0] == network && e[1] == drop && e[2] == rack && e[3] == slot
                  && e[4] == moduletype) {
               ModuleDescriptor modDesc = new ModuleDescriptor();
               modDesc.moduleType = e[4];
               modDesc.inputsReference = e[5];
               modDesc.inStartReference = e[6];
               modDesc.numInputBytes = e[7];
               modDesc.outputsReference = e[8];
               modDesc.outStartReference = e[9];
               modDesc.numOutputBytes = e[10];
               modDesc.safety = e[11] == 1;
               return modDesc;
               }
            }
      } catch (Exception ex) {
         System.err.println("TrafficCop: the I/O map can't be read: " + ex);
         return null;
         }
      }
}
