/*
 * Blocking TCP client that connects, then reads on the calling thread and posts each received
 * chunk to the Handler as TCP_ACCEPT until the peer closes or close() is called. conntcp() stays
 * inside the read loop until that loop ends, so it is to be run off the main thread. send() writes
 * "type|message" as UTF-8 on a shared IO pool in 4096-byte packets with 20 ms pauses, posting
 * TCP_SEND or TCP_ERROR, and is refused until the read loop has begun.
 */
package com.zg.ailookapp.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qualara.commoncore.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class TCPClient {

    public final static int TCP_ACCEPT = 1;
    public static final int TCP_SEND = 2;
    public static final int TCP_CONNECT = 3;
    public static final int TCP_ERROR = 4;

    Socket socket;
    InputStream inputStream;
    OutputStream outputStream;

    boolean isConnect;

    // 分包大小
    int packetSize = 4096;

    // 通过 handler 回传状态
    Handler handler;
    Message message;

    public TCPClient(Handler handler){
        this.handler = handler;
    }

    private void sendMessage(int TYPE, String message){
        Message msg = new Message();
        msg.what = TYPE;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    // 连接tcp
    public void conntcp(String ip, int port) throws IOException {
        // Connects with no timeout; connect failures are thrown to the caller rather than posted
        // as TCP_ERROR.
        socket = new Socket(ip,port);
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();
        sendMessage(TCP_CONNECT,socket.getRemoteSocketAddress().toString()); // socket.getRemoteSocketAddress()  连接成功的ip地址和端口
        // conntcp returns only when the read loop ends, or throws when a read fails, for example
        // after close() closes the socket.
        accept();
    }

    // 接收tcp
    private void accept() throws IOException {
        // isConnect becomes true only here, so send() called before the loop starts is rejected.
        isConnect = true;
        while (isConnect){
            // Each chunk is decoded with the platform default charset, and TCP may split or merge
            // messages across reads, so one post need not equal one message.
            byte[] readBuf = new byte[4096]; // 4k 缓冲区(4096)
            int len = inputStream.read(readBuf);
            if (len < 0) {
                // 对端关闭连接
                isConnect = false;
                break;
            }
            if(len>0) sendMessage(TCP_ACCEPT,new String(readBuf,0,len));
        }
    }

    // 发送tcp
    public void send(String msgType,String message){
        if(!isConnect){
            Log.e("lfntest","socket尚未建立连接");
            sendMessage(TCP_ERROR,"socket尚未建立连接");
            return;
        }
        ThreadUtils.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                byte[] data = (msgType +"|"+message).getBytes(StandardCharsets.UTF_8);
                int dataSize = data.length;
                // A 9000-byte payload gives ceil(9000 / 4096) = 3 packets of 4096, 4096 and 808
                // bytes; the payload is never empty because it always holds "|".
                int packetNum = (int) Math.ceil(1.0*dataSize/packetSize);
                // for test
                Log.e("lfntest","发送数据长度："+dataSize+"  分包："+packetNum);
                // 分包发送
                for (int i = 0; i < packetNum; i++) {
                    // 截取指定长度的字节,最后一个包可能小于指定长度
                    byte[] temp = Arrays.copyOfRange(data,i*packetSize,Math.min((i+1) * packetSize, dataSize));
                    // for test
                    Log.e("lfntest","第"+i+" 包："+new String(temp,StandardCharsets.UTF_8));
                    try {
                        outputStream.write(temp);
                        outputStream.flush();
                        // The 20 ms pause follows every packet, the last one included.
                        Thread.sleep(20); // 每包之间间隔 20ms
                    } catch (IOException e) {
                        // A failed write stops sending the remaining packets and posts TCP_ERROR.
                        e.printStackTrace();
                        sendMessage(TCP_ERROR,"发送失败");
                        return;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                sendMessage(TCP_SEND,"发送完成");
            }
        });
    }

    public void close(){
        // Clearing the flag stops the read loop and makes send() refuse; closing the socket makes
        // a blocked read throw.
        isConnect = false;
        if(socket!=null){
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
