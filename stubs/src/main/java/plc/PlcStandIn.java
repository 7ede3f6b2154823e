// Stand-in for the PLC, a device these machines lack: a Modbus/TCP slave over j2mod with 10000 each
// of coils, discrete inputs, input registers and holding registers, all 0 at first.
package plc;

import com.ghgande.j2mod.modbus.procimg.SimpleDigitalIn;
import com.ghgande.j2mod.modbus.procimg.SimpleDigitalOut;
import com.ghgande.j2mod.modbus.procimg.SimpleInputRegister;
import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PlcStandIn {
   private SimpleProcessImage image = new SimpleProcessImage();

   public PlcStandIn(int port) throws Exception
      {
      for (int i = 0; i < 10000; i++) {
         this.image.addDigitalOut(new SimpleDigitalOut(false));
         this.image.addDigitalIn(new SimpleDigitalIn(false));
         this.image.addInputRegister(new SimpleInputRegister(0));
         this.image.addRegister(new SimpleRegister(0));
         }
      // each master holds a pool thread for its connection
      ModbusSlave slave = ModbusSlaveFactory.createTCPSlave(port, 16);
      slave.addProcessImage(1, this.image);   // j2mod's master asks for unit 1
      slave.open();
      }

   /**
    * Applies a line "ADDRESS=V V V ...": a 6-digit reference and values for the consecutive items
    * from it; '#' starts a comment.
    */
   public void set(String line)
      {
      line = line.replaceAll("#.*", "").trim();
      if (line.isEmpty()) {
         return;
         }
      String[] parts = line.split("=");
      String address = parts[0].trim();
      char table = address.charAt(0);
      int ref = Integer.parseInt(address.substring(1)) - 1;
      for (String v : parts[1].trim().split("\\s+")) {
         int value = Integer.parseInt(v);
         if (table == '0') {
            this.image.getDigitalOut(ref).set(value != 0);
         } else if (table == '1') {
            ((SimpleDigitalIn)this.image.getDigitalIn(ref)).set(value != 0);
         } else if (table == '3') {
            ((SimpleInputRegister)this.image.getInputRegister(ref)).setValue(value);
         } else {
            this.image.getRegister(ref).setValue(value);
            }
         ref++;
         }
      }

   /** PlcStandIn PORT [FILE]: serves until it is ended, also after standard input ends. */
   public static void main(String[] args) throws Exception
      {
      PlcStandIn plc = new PlcStandIn(Integer.parseInt(args[0]));
      if (args.length > 1) {
         for (String line : Files.readAllLines(Paths.get(args[1]))) {
            plc.set(line);
            }
         }
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      for (String line = in.readLine(); line != null; line = in.readLine()) {
         try {
            plc.set(line);
         } catch (RuntimeException e) {
            System.err.println("not a line ADDRESS=V V V ...: " + line);
            }
         }
      }
}
