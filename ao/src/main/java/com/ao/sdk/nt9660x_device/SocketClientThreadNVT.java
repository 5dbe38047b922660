/*
 * Runs one TCP client connection on its own thread. The connection waits until EnableTCP sets
 * TCPActived and notifies, then connects to m_wifiThread.targetDevice.mServerAddr on port 3333
 * with up to four attempts. It accumulates incoming bytes into text, parses each message ending in
 * "</Function>" with SAX, and passes every cmd/status pair to WifiCommNVT.StatusNotify. Connection
 * outcomes go back through ServerConnection with codes 16384, 16385 or 16386. TcpStop, called from
 * another thread, closes the shared socket to end the read loop and sets TCP_Stopping so that
 * ending is not reported.
 */
package com.ao.sdk.nt9660x_device;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.Socket;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SocketClientThreadNVT extends Thread{

    private static final String LOG_TAG = "Client socket";
    /**
     * Set by EnableTCP; run stays blocked until this is true.
     */
    private boolean TCPActived			= false;
    /**
     * True after TcpStop, which suppresses the ServerConnection calls made when the socket closes
     * or connecting gives up.
     */
    private boolean TCP_Stopping = false;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * object, so construction needs a thread with a Looper.
     */
    public cClientThreadHandler clientThreadHandler = new cClientThreadHandler();


    private Socket TCPsocket;
    private InputStream	input;

    private WifiCommNVT m_wifiThread;

    public SocketClientThreadNVT(WifiCommNVT parthread){

        this.m_wifiThread = parthread;
        TCP_Stopping = false;

    }

    @Override
    public void run(){


        Log.d(LOG_TAG, "Client socket starting......");


        synchronized(this)
        {
            // The flag is checked before each wait, so a call to EnableTCP made before run gets
            // here does not leave the thread waiting forever.
            while(TCPActived == false)
            {
                try
                {
                    //wait till TCP Enable
                    this.wait();
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Counts failed connects. The fourth failure makes retry 4, which is above 3, so there are
        // at most four attempts 100 ms apart.
        int retry = 0;
        do{
            try
            {

                TCPsocket = new Socket(m_wifiThread.targetDevice.mServerAddr,
                        3333);

                Log.i(LOG_TAG, "TCP socket connected!");


            }
            catch(IOException e1)
            {
                Log.e(LOG_TAG, "Connecting failed => " + e1.toString());
                retry++;
                if(retry > 3)
                {
                    ClientCloseSocket();
                    // After TcpStop the failure is not reported.
                    if(TCP_Stopping == false)
                    {
                        m_wifiThread.ServerConnection(16386);
                    }
                    return;
                }
                else
                {
                    try
                    {
                        Thread.sleep(100);
                        // Inside the do-while(true), continue goes back to the connect attempt.
                        continue;
                    }
                    catch (InterruptedException e)
                    {
                        Log.e(LOG_TAG, "Connecting sleep failed => " + e1.toString());
                        continue;
                    }
                }
            }


            try
            {
                input = TCPsocket.getInputStream();
            }
            catch(IOException e2)
            {
                Log.e(LOG_TAG, "Input stream get failed => " + e2.toString());
                ClientCloseSocket();
                m_wifiThread.ServerConnection(16386);
                return;
            }

            // Reported only once both the socket and its input stream exist.
            m_wifiThread.ServerConnection(16384);

            XMLReader xr;
            try
            {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                xr = sp.getXMLReader();

                // One handler instance is reused for every message on this connection, so its
                // cmdID carries over between parses.
                AoSAXXMLHandler_Notify xmlHandler = new AoSAXXMLHandler_Notify();
                xr.setContentHandler(xmlHandler);
            }
            catch (Exception se)
            {
                Log.d("XML", "SAXXMLParser: parser create failed" + se);
                se.printStackTrace();
                return;
            }


            // Declared outside the read loop, so a message split across several reads keeps
            // accumulating here.
            String tcpTmp = "";
            int ByteNum = 0;
            InputSource is;
            // Ends when the socket is closed, either below on a read error or end of stream, or by
            // TcpStop from another thread.
            while (TCPsocket.isClosed() == false)
            {

                byte tcpRx[] = new byte[4096];
                is = new InputSource();


                //read tcp stream
                try
                {
                    // Blocks until data arrives; reads at most 4096 bytes and returns -1 at end of
                    // stream.
                    ByteNum = input.read(tcpRx, 0, 4096);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    ByteNum = 0;
                    ClientCloseSocket();
                }

                // end of stream: the peer has closed the connection
                if(ByteNum < 0)
                {
                    ClientCloseSocket();
                }

                // With ByteNum at 0 or -1 this loop does nothing. Each non-zero byte is appended
                // as one char, with no charset decoding.
                for(int i = 0;i < ByteNum;i++)
                {
                    if(tcpRx[i] != 0)
                    {
                        //copy the rx buffer to string
                        tcpTmp = String.format("%s%s", tcpTmp, Character.toString((char)tcpRx[i]));
                        // Checked after every char, so the text is handed to the parser at the
                        // first char where it is longer than 90 chars and ends with the
                        // case-sensitive closing tag.
                        if(tcpTmp.length() > 90)
                        {
                            if(tcpTmp.endsWith("</Function>"))
                            {
                                //send the xml string to xml parser
                                is.setCharacterStream(new StringReader(tcpTmp));
                                try
                                {
                                    xr.parse(is);
                                }
                                catch (SAXException e)
                                {
                                    Log.d("XML", "SAXXMLParser: parse() failed" + e);
                                    e.printStackTrace();
                                }
                                catch (IOException e)
                                {
                                    Log.d("XML", "SAXXMLParser: parse() failed" + e);
                                    e.printStackTrace();
                                }

                                // Cleared after every parse attempt, whether it succeeded or
                                // failed, so the next message starts empty.
                                tcpTmp = "";
                            }
                        }
                    }
                }
            }

            Log.d(LOG_TAG, "TCP RX thread completed !");

            if(TCPsocket.isClosed())
            {
                // As with connect failures, closing through TcpStop is not reported.
                if(TCP_Stopping == false)
                {
                    m_wifiThread.ServerConnection(16385);
                }
                Log.d(LOG_TAG, "TCPSocket disconnected by RX !");
            }
            // The do-while only repeats through the continue statements after a failed connect; a
            // session that connected ends the thread here.
            return;
        }while(true);

    }

    /***
     * Used to close TCP socket
     */
    public void TcpStop()
    {
        // The flag is set before closing so that run sees it when the read loop exits and skips
        // the disconnect report.
        TCP_Stopping = true;
        ClientCloseSocket();

        Log.d(LOG_TAG, "TCP socket thread completed !");
    }
    /***
     * Used to reset TCP state
     */
    public void TcpReset(){
        // Drops the references and clears the stopping flag but does not close the socket; TcpStop
        // is the call that closes it.
        TCPsocket 		  = null;
        TCP_Stopping = false;

        clientThreadHandler = null;
        m_wifiThread = null;

        Log.d(LOG_TAG, "TCP reset completed !");
    }

    public void EnableTCP() {
        // The flag is set before notify, and notify runs under this object's monitor, which the
        // wait in run also holds.
        TCPActived = true;
        // 使用notify()方法唤醒等待的线程。
        synchronized (this) {
            notify();
        }
    }

    /***
     * Used to close TCP socket
     */
    public boolean ClientCloseSocket()
    {
        // Returns false only when close throws; with no socket yet it returns true. Either thread
        // may call it.
        boolean res = true;

        if(TCPsocket != null){
            try {
                TCPsocket.close();
            } catch (Exception e) {
                Log.d(LOG_TAG, "Client socket close failed !");
                res = false;
            }
        }

        return res;
    }


    // handler for messages sent to this thread
    public class cClientThreadHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Passes every message to the base Handler and does nothing else.
            super.handleMessage(msg);
        }
    }

    /**
     * SAX handler that collects each element's text. A cmd element stores its number, and the
     * status element that follows triggers StatusNotify, so cmd must come before status within a
     * message.
     */
    class AoSAXXMLHandler_Notify extends DefaultHandler
    {

        private String mTempVal;
        private int cmdID;
        private int statusID;

        public AoSAXXMLHandler_Notify(){

        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {

            // Each element starts with empty text, so text from a parent element does not leak
            // into a child.
            mTempVal = "";

        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {

            // SAX may deliver one element's text in several chunks, so they are appended, not
            // replaced.
            mTempVal += new String(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {


            // Tag names are matched by qName without regard to case.
            if(qName.equalsIgnoreCase("cmd")) {

                int cmdNum = Integer.parseInt(mTempVal);

                cmdID = cmdNum;

                mTempVal = "";

            }else if (qName.equalsIgnoreCase("status")) {

                int statusNum = Integer.parseInt(mTempVal);
                statusID = statusNum;

                // Pairs this status with the most recent cmd value, which may come from an earlier
                // message if the current one had no cmd.
                m_wifiThread.StatusNotify( cmdID, statusID );

                mTempVal = "";

            }else if (qName.equalsIgnoreCase("function")) {
                // The closing Function tag only clears the buffer; it triggers nothing.
                mTempVal = "";

            }


        }
    }
}
