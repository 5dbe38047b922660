package com.fenveno.SDK.aofcameralib;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class Broadcast extends Thread {

   private final static String LOG_TAG = "[CommonApp]Broadcast";
   private final static int UDPServerPort = 5175;
   private final static int UDPClientPort = 5176;
   private boolean UDPdone = false;
   private UDPClientTxThread txThread = null;
   private UDPClientRxThread rxThread = null;

   private UDPClientTxThread122 txThread122 = null;
   private UDPClientRxThread122 rxThread122 = null;

   private boolean UdpActive = true; 
   private Timer mTimer = new Timer();
   private int UDPSend_Count = 0;
   private int UDPSend_Count122 = 0;
   private int UDPSend_Time_Lapse = 0;
   private int UDPSend_Time_Max=120;
   private boolean EnableBroadcastTimeout = true;
   private boolean BraodcastAlways = true;
   private boolean bAPEnable = false;
    
   private DatagramSocket UDPsocket;
   private Handler parentHandler;
   private DatagramPacket outpacket;
   private DatagramPacket inpacket;
   private String type = "1";
   private String data = "AOFQUERY" + ":" + Build.MODEL + "," + type;
   private byte[] buf = new byte[256];
    

   private DatagramSocket UDPsocket122;
   private DatagramPacket outpacket122;
   private DatagramPacket inpacket122;
   private String data122 = "AOFQUERY" + ":" + Build.MODEL + "," + type; 
   private byte[] buf122 = new byte[256];




   public Broadcast(Handler parentHandler, boolean bAPEnable) {
      this.parentHandler = parentHandler;
      this.bAPEnable = bAPEnable;
   }

   public boolean CreateUDPsocket() {
      int j = 0;

      if (bAPEnable == true){
         EnableBroadcastTimeout = false;
         BraodcastAlways = true;
      }
      else {
         EnableBroadcastTimeout = true;
         BraodcastAlways = true;
      }

      CreateTimer();

      while (true) {
         try {

            UDPsocket = new DatagramSocket(null);

            UDPsocket.setReuseAddress(true);
            UDPsocket.bind(new InetSocketAddress(UDPClientPort));
            UDPsocket.setSoTimeout(500);

            UDPsocket122 = new DatagramSocket(null);
            UDPsocket122.setReuseAddress(true);
            UDPsocket122.bind(new InetSocketAddress(UDPServerPort));
            UDPsocket122.setSoTimeout(500);

            try{
               Thread.sleep(300);
            }catch (InterruptedException e) {
               e.printStackTrace();
            }

            Log.d(LOG_TAG, "UDP socket connected !");
            break;
         } catch (SocketException e) {
            Log.e(LOG_TAG, "Could not connect UDP socket ! => "+ e.toString());
            j++;
            if (j > 15) {
               UDPsocket = null;
               UDPsocket122 = null;
               return false;
            }
            try {
               Thread.sleep(100);
            } catch (InterruptedException e1) {
               Log.e(LOG_TAG, "UDP create sleep failed !");
            }
            continue;
         }
      }
      try {
         UDPsocket.setReuseAddress(true);
      } catch (SocketException e) {
         Log.e(LOG_TAG, "Could not set reuse address !");
      }

      try {
         UDPsocket.setBroadcast(true);
         UDPsocket122.setBroadcast(true);
      } catch (SocketException e) {
         Log.e(LOG_TAG, "Could not set UDP broadcasting !");
         return false;
      }
        
      InetAddress broadcastAddr;
        
      broadcastAddr = AofCamManager.broadcastAddr;
      // the discovery setting, where a run names the camera's address: the query goes only there
      String discoveryAddr = System.getProperty("camera.discovery.address");
      if (discoveryAddr != null) {
         try {
            broadcastAddr = InetAddress.getByName(discoveryAddr);
         } catch (IOException e) {
            Log.e(LOG_TAG, "Bad discovery address ! => " + e.toString());
            return false;
         }
      }
      Log.d(LOG_TAG, "Set broadcast Address = " + broadcastAddr.toString());

      /* The UDP client sent command to port UDPServerPort */
      outpacket = new DatagramPacket(data.getBytes(), data.length(), broadcastAddr, UDPServerPort);
      inpacket = new DatagramPacket(buf, buf.length);

      outpacket122 = new DatagramPacket(data122.getBytes(), data122.length(), broadcastAddr, UDPClientPort);
      inpacket122 = new DatagramPacket(buf122, buf122.length);

      return true;
   }
    
   public void run() {
      if (CreateUDPsocket() == false)
         return;

      txThread = new UDPClientTxThread();
      txThread.start();

      rxThread = new UDPClientRxThread();
      rxThread.start();

      txThread122 = new UDPClientTxThread122();
      txThread122.start();

      rxThread122 = new UDPClientRxThread122();
      rxThread122.start();

      mIsRunFinish = true;
   }

   public void EnableBraodcast() {
      UDPdone = false;
      UdpActive = true;
      synchronized (txThread) {
         txThread.notify();
      }
      synchronized (rxThread) {
         rxThread.notify();
      }

      synchronized (txThread122) {
         txThread122.notify();
      }
      synchronized (rxThread122) {
         rxThread122.notify();
      }
   }

   public void DisableBraodcast() {
      UDPdone = true;
   }

   private boolean mIsRunFinish = false;
   public void BroadcastStop() {
      UdpActive = false;
      UDPdone = false;

      int iWaitFinish = 0;
      while(!mIsRunFinish && iWaitFinish < 100){
         iWaitFinish++;
         try {
            sleep(20);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
      mIsRunFinish = false;

      if (txThread != null) {
         synchronized (txThread) {
            txThread.notify();
            Log.d(LOG_TAG, "Notify TX !");
         }
         try {
            txThread.join(1000);
         } catch (InterruptedException e) {
            Log.d(LOG_TAG, "Could not stop UDP TX !");
            e.printStackTrace();
         }
      }

      if (this.rxThread != null) {
         synchronized (rxThread) {
            rxThread.notify();
            Log.d(LOG_TAG, "Notify RX !");
         }
         try {
            rxThread.join(1000);
         } catch (InterruptedException e) {
            Log.d(LOG_TAG, "Could not stop UDP RX !");
            e.printStackTrace();
         }
      }

      if (UDPsocket != null)
         if (!UDPsocket.isClosed()) {
            UDPsocket.close();
            UDPsocket = null;
            Log.d(LOG_TAG, "UDP socket closed !");
         }


      if (txThread122 != null) {
         synchronized (txThread122) {
            txThread122.notify();
            Log.d(LOG_TAG, "Notify TX 122 !");
         }
         try {
            txThread122.join(1000);
         } catch (InterruptedException e) {
            Log.d(LOG_TAG, "Could not stop UDP TX 122 !");
            e.printStackTrace();
         }
      }
      if (rxThread122 != null) {
         synchronized (rxThread122) {
            rxThread122.notify();
            Log.d(LOG_TAG, "Notify RX 122 !");
         }
         try {
            rxThread122.join(1000);
         } catch (InterruptedException e) {
            Log.d(LOG_TAG, "Could not stop UDP RX 122 !");
            e.printStackTrace();
         }
      }
      if (UDPsocket122 != null)
         if (!UDPsocket122.isClosed())
         {
            UDPsocket122.close();
            UDPsocket122 = null;
            Log.d(LOG_TAG, "UDP socket 122 closed !");
         }
   }

   private void CreateTimer(){
      mTimer.schedule(new TimerTask() {
         public void run() {

            if (UDPSend_Count >= 3 && UDPdone == false){
               UDPSend_Count = 0;
            }

            if (UDPSend_Count122 >= 3 && UDPdone == false){
               UDPSend_Count122 = 0;
            }

            UDPSend_Time_Lapse++;
            if (UDPSend_Time_Lapse >= UDPSend_Time_Max && EnableBroadcastTimeout == true) {
               mTimer.cancel();
               mTimer=null;
            }
         }
      }, 100, 1000);
   }


   public class UDPClientTxThread extends Thread {
      public void run() {
         int failedCount = 0;

         while (UdpActive == true) {
            synchronized (this) {
               while (UDPdone) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }
            if (UdpActive == false) {
               Log.d(LOG_TAG, "UDP TX unactived !");
               break;
            }

            try {
               if (UDPSend_Count < 3){
                  UDPsocket.send(outpacket);
                  UDPSend_Count++;
                  failedCount = 0;
               }
            } catch (IOException e) {
               Log.d(LOG_TAG, "Type 1 ! Could not send broadcast data ! "+ e.toString());
               failedCount++;
               if (failedCount >= 6) {
                  if (UDPsocket != null) {
                     UDPsocket.close();
                  }
                  return;
               }
            }

            try {
               Thread.sleep(100);
            } catch (InterruptedException e) {
               Log.d(LOG_TAG, "UDP tx thread sleeping failed !");
               e.printStackTrace();
               continue;
            }
         }
         Log.d("LOG_TAG", "UDP TX thread completed !");
      }
   }

   public class UDPClientRxThread extends Thread {

      String inStr;
      int dataCount;
      final byte[] inBuf = new byte[128];

      public void run() {

         inpacket.setData(inBuf, 0, inBuf.length);

         while (UdpActive == true) {

            synchronized (this) {
               while (UDPdone) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }

            if (UdpActive == false) {
               Log.d(LOG_TAG, "UDP RX unactived !");
               break;
            }

            try {
               UDPsocket.receive(inpacket);
            } catch (SocketTimeoutException e) {
               continue;
            } catch (IOException e) {
               Log.e(LOG_TAG,"UDP client receive data  failed ! " + e.toString());
               if (UDPsocket != null) {
                  UDPsocket.close();
               }
               return;
            }

            inStr = new String(inBuf, 0, inpacket.getLength());
            Arrays.fill(inBuf, (byte) 0);

            if (inStr.startsWith("AOFREPLY")) {

               final String targetStr = inStr;
               if (BraodcastAlways == false)
                  UDPdone = true;

               parentHandler.post(new Runnable() {
                  public void run() {
                     AofCamManager.DeviceRecognizing(targetStr);
                  }
               });
            }
         }
         Log.d("LOG_TAG", "UDP RX thread completed !");
      }
   }

   public class UDPClientTxThread122 extends Thread {
      public void run() {
         int failedCount = 0;

         while (UdpActive == true) {
            synchronized (this) {
               while (UDPdone) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }
            if (UdpActive == false) {
               Log.d(LOG_TAG, "UDP TX 122 unactived !");
               break;
            }

            try {
               if (UDPSend_Count122 < 3){
                  UDPsocket122.send(outpacket122);
                  UDPSend_Count122++;
                  failedCount = 0;
               }
            } catch (IOException e) {
               Log.d(LOG_TAG, "Type 2 ! Could not send broadcast data ! "+ e.toString());
               failedCount++;
               if (failedCount >= 6) {
                  if (UDPsocket122 != null) {
                     UDPsocket122.close();
                  }
                  return;
               }
            }

            try {
               Thread.sleep(100);
            } catch (InterruptedException e) {
               Log.d(LOG_TAG, "UDP tx thread 122 sleeping failed !");
               e.printStackTrace();
               continue;
            }
         }
         Log.d("LOG_TAG", "UDP TX thread 122 completed !");
      }
   }

   public class UDPClientRxThread122 extends Thread {

      String inStr;
      int dataCount;
      final byte[] inBuf = new byte[128];

      public void run() {

         inpacket122.setData(inBuf, 0, inBuf.length);

         while (UdpActive == true) {
            synchronized (this) {
               while (UDPdone) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }
            if (UdpActive == false) {
               Log.d(LOG_TAG, "UDP RX 122 unactived !");
               break;
            }

            try {
               UDPsocket122.receive(inpacket122);
            } catch (SocketTimeoutException e) {
               continue;
            } catch (IOException e) {
               Log.e(LOG_TAG,"UDP client 122 receive data  failed ! " + e.toString());
               if (UDPsocket122 != null) {
                  UDPsocket122.close();
               }
               return;
            }

            inStr = new String(inBuf, 0, inpacket122.getLength());
            Arrays.fill(inBuf, (byte) 0);

            // Anything other than a query packet is handled as a device answer
            if (inStr.startsWith("AOFQUERY") == false) {
               final String targetStr = inStr;
               if (BraodcastAlways == false)
                  UDPdone = true;
               parentHandler.post(new Runnable() {
                  public void run() {
                     AofCamManager.DeviceRecognizing122(targetStr, '\u0001');
                  }
               });
            }
         }
         Log.d("LOG_TAG", "UDP RX thread 122 completed !");
      }
   }

}
