/*
 * Opens the camera's TCP command link on its own looper thread once EnableTCP releases it, and
 * reports to WifiComm122's handler: 256 once connected, 8192 when connecting or getting the
 * streams fails, 8193 when an open link drops while TcpStop has not been called. A nested receive
 * thread reads into the shared in_buffer, cuts the bytes at each newline and hands each non-empty
 * line to CommandInterpreter. ClientSendMessage writes commands on its caller's thread. TcpStop
 * sets the stopping flag before closing, so the close it causes sends no message, and then quits
 * the looper.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class SocketClientThread extends Thread {

   private final static String LOG_TAG = "Client socket";
   /**
    * Bounds one read only; a line longer than this is carried over in the receive thread's
    * pendingLine.
    */
   private final static int NET_PACKET_LEN = 2528;

   private byte in_buffer[] = new byte[NET_PACKET_LEN];
   private Socket TCPsocket;
   private InputStream input;
   private OutputStream output;
   private Looper tcpLooper;
   private WifiComm122 m_wifiThread;
   public cClientThreadHandler clientThreadHandler;
   private boolean TCPActived = false;
   private Timer mWatchDogTimer = null;
   /**
    * Set only by TcpStop; while true, failures close the socket without messaging WifiComm122.
    */
   private boolean TCP_Stopping = false;

   public SocketClientThread(WifiComm122 wifiThread)
   {
      m_wifiThread = wifiThread;
      TCP_Stopping = false;
   }

   @Override
   public void run() {
      // Prepared first so the handler made next binds to this thread; the loop itself starts only
      // after a successful connect.
      Looper.prepare();

      clientThreadHandler = new cClientThreadHandler();

      int iCreateSocketCount = 0;

      // The flag is checked before waiting, so an EnableTCP call made before run gets here is not
      // lost.
      synchronized (this) {
         while (TCPActived == false) {
            try {
               this.wait();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

         }
      }

      while (true) {
         try {
            int port = 0;
            try {
               // A port that fails to parse leaves 0, and the connect is still tried.
               port = Integer.parseInt(m_wifiThread.targetDevice.mCommandPort);
            } catch (Exception e) {
               Log.e(LOG_TAG, "Get integer failed => "+e.toString());
            }
            TCPsocket = new Socket(m_wifiThread.targetDevice.mServerAddr, port);
            Log.i(LOG_TAG, "TCP socket connected!");
            break;
         } catch (IOException e) {
            Log.e(LOG_TAG, "Connecting failed => "+e.toString());
            iCreateSocketCount++;
            // Four attempts in all, 100 ms apart: the fourth failure makes the count 4, which
            // passes 3.
            if (iCreateSocketCount > 3){
               ClientCloseSocket();

               if (TCP_Stopping == false){
                  Message readMsg = new Message();
                  readMsg.what = 8192;
                  m_wifiThread.WifiThreadHandler.sendMessage(readMsg);
               }

               return;
            }

            try {
               Thread.sleep(100);
            } catch (InterruptedException e1) {
               Log.e(LOG_TAG, "Connecting sleep failed => " + e.toString());
            }
         }
      }

      try {
         output = TCPsocket.getOutputStream();
      } catch (IOException e) {
         Log.e(LOG_TAG, "Output stream get failed => " + e.toString());
         m_wifiThread.SendMessageToHandler(8192);
         ClientCloseSocket();
         return;
      }
      
      try {
         input = TCPsocket.getInputStream();
      } catch (IOException e) {
         Log.e(LOG_TAG, "Input stream get failed => "+e.toString());
         m_wifiThread.SendMessageToHandler(8192);
         ClientCloseSocket();
         return;
      }

      // Started only after both streams exist, since it reads input straight away.
      SocketClientRxThread RxThread = new SocketClientRxThread();
      RxThread.start();    
      
      Message readMsg = new Message();
      readMsg.what = 256;
      m_wifiThread.WifiThreadHandler.sendMessage(readMsg);
      
      // Kept so TcpStop can quit it; loop() blocks here until then.
      tcpLooper = Looper.myLooper();
      Looper.loop();
   }

   /**
    * Does nothing before the output stream exists or after the socket closes; a failed write
    * closes the socket and reports 8193 unless stopping.
    */
   public void ClientSendMessage(byte[] send_buffer, int bufferLen) {
      if (output == null) {
         return;
      }

      if (TCPsocket.isClosed() == true) {
         return;
      }

      try {
         output.write(send_buffer, 0, bufferLen);
         output.flush();
      } catch (IOException e) {
         ClientCloseSocket();

         if (TCP_Stopping == false){
            Message readMsg = new Message();
            readMsg.what = 8193;
            m_wifiThread.WifiThreadHandler.sendMessage(readMsg);
         }
         
         Log.d(LOG_TAG, "write message failed! => "+e.toString());
      }
   }

   public void EnableTCP() {
      TCPActived = true;
      synchronized (this) {
         this.notify();
      }
   }


   /**
    * Also cancels the watchdog timer; returns true when there is no socket to close.
    */
   public boolean ClientCloseSocket() {
      boolean bCloseOK = true;
      if (TCPsocket != null) {
         try {
            TCPsocket.close();
            bCloseOK = true;
         } catch (Exception e) {
            Log.d(LOG_TAG, "Client socket close failed !");
            bCloseOK = false;
         }
      }
      if (mWatchDogTimer != null)
         mWatchDogTimer.cancel();
      return bCloseOK;
   }

   public void TcpStop() {

      TCP_Stopping = true;
      ClientCloseSocket();

      if (tcpLooper != null)
         tcpLooper.quit();
      Log.d(LOG_TAG, "TCP socket thread completed !");
   }

   /**
    * Call only after the socket exists, since the task locks on TCPsocket; from 500 ms on it
    * checks every second and only logs a closed socket.
    */
   public void CreateWatchDogTimer(){
      if (mWatchDogTimer == null)
         mWatchDogTimer = new Timer();

      mWatchDogTimer.schedule(new TimerTask() {
         public void run() {
            synchronized (TCPsocket){
               if(TCPsocket.isClosed() == true){
                  Log.d("Aof WatchDog", "TCPSocket Does Not connect !");
               }
            }
         }
      }, 500, 1000);
   }


   public class SocketClientRxThread extends Thread {

      int dataCount;
      boolean bCmdRxDone = false;
      int cmd_len = 0;
      int cmd_buffer_pos_index = 0;
      boolean bMustCombine = false;
      boolean bTest = false;
      /**
       * Holds the bytes of a line that a read ended in the middle of.
       */
      private ByteArrayOutputStream pendingLine = new ByteArrayOutputStream();


      public void run() {
      
         if (TCPsocket == null)
            return;

         // Any path that closes the socket, including a read returning -1, ends this loop.
         while (!TCPsocket.isClosed()) {
            try {
               dataCount = input.read(in_buffer, 0, in_buffer.length);
               if (dataCount == -1) {
                  // Peer closed the connection
                  ClientCloseSocket();
               } else {

                  m_wifiThread.wifiTCP_connected = true;
   
                  for (int i = 0; i < dataCount; i++) {
                     // E.g. reads "AB" then "C\nD\n" give CommandInterpreter "ABC" then "D";
                     // "\n\n" yields nothing for the empty line. Bytes decode with the default
                     // charset.
                     if (in_buffer[i] == '\n') {
                        String input = new String(pendingLine.toByteArray());
                        pendingLine.reset();
                        if (input.length() > 0)
                           m_wifiThread.CommandInterpreter(input);
                     } else {
                        pendingLine.write(in_buffer[i]);
                     }
                  }
               }
            } catch (SocketTimeoutException e) {
            } catch (IOException e) {
               ClientCloseSocket();
               Log.e(LOG_TAG, "TCP read error ! => "+ e.toString());
            }
         }
         Log.d(LOG_TAG,"TCP RX thread completed !");
         // Reached once the socket is closed; reports 8193 so WifiComm122 learns of the drop,
         // unless TcpStop caused it.
         if (TCPsocket.isClosed() == true) {

            if (TCP_Stopping == false) {
               Message readMsg = new Message();
               readMsg.what = 8193;
               m_wifiThread.WifiThreadHandler.sendMessage(readMsg);
            }
            Log.d(LOG_TAG, "TCPSocket disconnected by RX !");

         }
      }
   }

   public class cClientThreadHandler extends Handler {

      public void handleMessage(Message msg) {
         
         // No case is handled; every message goes to the base Handler.
         switch (msg.what) {
         }
         super.handleMessage(msg);
      }
   }

}
