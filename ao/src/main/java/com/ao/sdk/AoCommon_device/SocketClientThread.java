/*
 * Keeps a TCP link to a camera's command port on behalf of a WifiComm122 owner.
 * establishTcpConnection connects to the model's server address and port, opens both streams and
 * starts a SocketClientRxThread. That thread cuts the incoming bytes into newline-ended lines and
 * hands each non-empty line to the owner's CommandInterpreter, while ClientSendMessage writes on
 * the caller's thread. When a read or write loses the socket, the owner's WifiThreadHandler
 * receives a message with what 8193, unless TcpStop has already set TCP_Stopping. The thread
 * itself only runs a Looper, which TcpStop quits.
 */
package com.ao.sdk.AoCommon_device;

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

public class SocketClientThread extends Thread
{
    private static final String LOG_TAG = "Client socket";
    private static final int NET_PACKET_LEN = 2528;

    /* tcp */
    private byte[] in_buffer = new byte[2528];
    private WifiComm122 m_wifiThread;

    private InputStream input;
    private OutputStream output;

    private Socket TCPsocket;
    private boolean TCPActived = false;
    private Timer mWatchDogTimer=null;
    private boolean TCP_Stopping;

    public cClientThreadHandler clientThreadHandler;
    private Looper tcpLooper;

    @Override
    public void run()
    {
        Looper.prepare();

        clientThreadHandler = new cClientThreadHandler();

        // TcpStop quits tcpLooper, so run() must have reached this line before TcpStop is called.
        tcpLooper = Looper.myLooper();

        Looper.loop();
    }

    public class cClientThreadHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Messages posted to clientThreadHandler are accepted, but nothing here acts on them.
            super.handleMessage(msg);
        }
    }

    /**
     * 建構子
     */
    public SocketClientThread(WifiComm122 wifiComm122)
    {
        m_wifiThread = wifiComm122;
        this.TCP_Stopping = false;
    }//end of SocketClientThread()

    /**
     * Reads until the socket is closed and hands each whole line to the interpreter.
     */
    public class SocketClientRxThread extends Thread
    {
        int     dataCount;
        boolean bCmdRxDone = false;
        int     cmd_len = 0;
        boolean bMustCombine = false;
        boolean bTest = false;
        int     cmd_buffer_pos_index = 0;
        private ByteArrayOutputStream pendingLine = new ByteArrayOutputStream();

        @Override
        public void run()
        {
            if(TCPsocket == null) return;
            while(TCPsocket.isClosed() == false)
            {
                try
                {
                    // Fills the shared in_buffer. A result of -1 means the peer closed; closing
                    // our side then makes the loop condition end the thread. A
                    // SocketTimeoutException is swallowed and the read is simply tried again.
                    dataCount = input.read(in_buffer, 0, in_buffer.length);
                    if(dataCount == -1)
                    {
                        // server 已關閉連線
                        ClientCloseSocket();
                        continue;
                    }
                    Log.d(LOG_TAG, "response received!");
                    // This flag is set on every successful read, not only the first.
                    m_wifiThread.wifiTCP_connected = true;

                    // a line cut by the read is kept until the rest of it comes
                    for (int i = 0; i < dataCount; i++) {
                        // A '\r' before the '\n' stays in the string, empty lines are dropped, and
                        // the bytes are decoded with the platform default charset.
                        if (in_buffer[i] == '\n') {
                            String bb = new String(pendingLine.toByteArray());
                            pendingLine.reset();
                            if (bb.length() > 0)
                                m_wifiThread.CommandInterpreter(bb);
                        } else {
                            pendingLine.write(in_buffer[i]);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // failed with timeout
                } catch (IOException e) {
                    // After an IOException the socket is closed, so the loop condition ends the
                    // thread instead of reading again.
                    ClientCloseSocket();
                    Log.e(LOG_TAG, "TCP read error ! => " + e.toString());
                }
            }
            Log.d(LOG_TAG, "TCP RX thread completed !");
            if (TCPsocket.isClosed()) {
                // TcpStop sets TCP_Stopping before closing the socket, so a deliberate stop posts
                // no 8193 message; any other close does.
                if( TCP_Stopping == false )
                {
                    Message watchdog = new Message();
                    watchdog.what = 8193;
                    m_wifiThread.WifiThreadHandler.sendMessage(watchdog);
                }
                Log.d(LOG_TAG, "TCPSocket disconnected by RX !");
            }
        }
    }

    /**
     * 建立 TCP 連線並啟動接收 thread
     */
    public int establishTcpConnection()
    {
        int socketFailedCount = 0;
        do {
            try {
                int p=m_wifiThread.targetDevice.mDeviceModelInfo.getCmdPort();
                TCPsocket = new Socket(m_wifiThread.targetDevice.mDeviceModelInfo.getServerIPAddr(), p);
                Log.i(LOG_TAG, "TCP socket connected! " + m_wifiThread.targetDevice.mDeviceModelInfo.getServerIPAddr());
                Log.i(LOG_TAG, "TCP socket port: " + p);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Connecting failed => " + e.toString());

                socketFailedCount++;
                // Failures 1 to 3 wait 100 ms and retry, and the fourth gives up, so there are at
                // most four attempts. On giving up, the method returns 0 if TcpStop is under way
                // and -1 otherwise.
                if(socketFailedCount <= 3) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        Log.e(LOG_TAG, "Connecting sleep failed => " + e.toString());
                    }
                    continue;
                }
                ClientCloseSocket();
                return ((TCP_Stopping)? 0: (-1));
            }
            try {
                output = TCPsocket.getOutputStream();
            } catch (IOException e) {
                Log.e(LOG_TAG, "Output stream get failed => " + e.toString());
                ClientCloseSocket();
                return (-1);
            }
            try {
                input = TCPsocket.getInputStream();
            } catch (IOException e) {
                Log.e(LOG_TAG, "Input stream get failed => " + e.toString());
                ClientCloseSocket();
                return (-1);
            }
            // Each successful connect starts a new reader, which reads through the input field set
            // just above.
            SocketClientRxThread _rx_thread = new SocketClientRxThread();
            _rx_thread.start();
            return 0;
        } while(true);
    }

    /**
     * 送出 Client 的訊息
     * @param aMsgOut
     * @param nLen
     */
    public void ClientSendMessage(byte[] aMsgOut, int nLen)
    {
        Log.d(LOG_TAG, "ClientSendMessage()");

        // Sends are dropped silently before a connection has set output and after the socket has
        // closed; the caller gets no error either way.
        if (output == null)
        {
            return;
        }

        if (TCPsocket.isClosed())
        {
            return;
        }

        try
        {
            output.write(aMsgOut, 0, nLen);
            output.flush();
        }
        catch (IOException e) {
            // A failed write is treated like a lost read: the socket is closed and, unless
            // stopping, the owner is sent message 8193.
            ClientCloseSocket();
            if (TCP_Stopping == false) {
                Message msg;
                msg = new Message();
                msg.what = 8193;
                m_wifiThread.WifiThreadHandler.sendMessage(msg);
            }
            Log.d(LOG_TAG, "write message failed! => " + e.toString());
        }//enf of try-catch
    }//end of ClientSendMessage()

    /**
     * 啟用 TCP 並喚醒等待中的 thread
     */
    public void EnableTCP()
    {
        // Waiters must be blocked in wait() on this same object, and notify wakes only one of
        // them.
        this.TCPActived = true;

        synchronized (this)
        {
            this.notify();
        }
    }//end of EnableTCP()

    /**
     * 關閉 client socket
     * @return boolean
     */
    public boolean ClientCloseSocket()
    {
        // Returns false only when close() throws; a socket that was never created counts as
        // closed. The method is called from the reader, from senders and from TcpStop, and
        // repeating Socket.close has no further effect.
        boolean result = true;

        if(TCPsocket != null)
        {
            try
            {
                TCPsocket.close();
            }
            catch (Exception e)
            {
                Log.d(LOG_TAG, "Client socket close failed !");
                result = false;
            }
        }

        if(mWatchDogTimer != null)
        {
            mWatchDogTimer.cancel();
        }

        return result;
    }//end of ClientCloseSocket()

    public void TcpStop()
    {
        // The flag must be set before closing, so that the reader and any failing send see a
        // deliberate stop and post no loss message.
        TCP_Stopping = true;
        ClientCloseSocket();
        tcpLooper.quit();
        Log.d(LOG_TAG, "TCP socket thread completed !");
    }//end of TcpStop()
}
