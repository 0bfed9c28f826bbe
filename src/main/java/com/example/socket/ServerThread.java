/*
 * A server thread that accepts one client on the given ServerSocket and relays its messages to the
 * handler. Ordinary text goes out as code 1 with the text. A "success" message closes all sockets
 * and sends code 2. While messages arrive, a heartbeat chain writes "heartbeat" to the client
 * every three seconds and stops once the client socket is closed.
 */
package com.example.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerThread extends Thread {
	Handler handler;

	private ServerSocket mMsgServerSocket;
	Socket mMsgSocket;
	InputStream inputStream;
	Handler receiveHandler;

	// 每次心跳发送后，三秒后再发送下一次（连接关闭后停止）
	private Handler heartbeatHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			heartbeatHandler.postDelayed(new HeartbeatRunnable(), 3000);
		}
	};

	public ServerThread(ServerSocket mMsgServerSocket,Handler handler) {
		this.mMsgServerSocket = mMsgServerSocket;
		this.handler = handler;
	}

	public void setHandler(Handler handler) {
		this.receiveHandler = handler;
	}

	@Override
	public void run() {
		try {
			Log.i("TAG", "开始接收数据，阻塞等待。。。。");
			mMsgSocket = mMsgServerSocket.accept();
			Log.i("TAG", "接收到TCP客户端传递的信息。。。。");

			while (true) {
				byte[] buffer = new byte[1024];
				inputStream = mMsgSocket.getInputStream();
				int count = inputStream.read(buffer, 0, 1024);
				if (count != -1) {
					byte[] received = new byte[count];
					System.arraycopy(buffer, 0, received, 0, count);

					String str = new String(received, "UTF-8");
					str = str.trim();

					if("success".equals(str)){
						closeServer();
						handler.sendEmptyMessage(2);
					}else{
						Message me = new Message();
						me.what = 1;
						me.obj = str;
						handler.sendMessage(me);
						// Clearing pending runnables first keeps only one chain alive. Each
						// message restarts the wait, so messages at 0 s and 1 s give the first
						// heartbeat at 4 s.
						heartbeatHandler.removeCallbacksAndMessages(null);
						heartbeatHandler.postDelayed(new HeartbeatRunnable(), 3000);
					}
				} else {
					// 电视端已断开
					closeServer();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("TAG", "-----------读取数据流错误！---------");
		}
	}

	/**
	 * 向客户端发送消息
	 */
	public void writeMsg(String msg) {
		try {
			// Needs a client accepted by run, since it writes to mMsgSocket. Write errors are
			// printed and dropped.
			byte[] bytes = msg.getBytes("UTF8");
			OutputStream outputStream = mMsgSocket.getOutputStream();
			outputStream.write(bytes);
			Log.i("TAG", "writeMsg>>" + msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 关闭服务端
	 */
	public void closeServer() {

		try {
			if(inputStream != null){
				inputStream.close();
			}
			if(mMsgServerSocket != null){
				// Closing the listening socket as well means no further client can be accepted on
				// it.
				mMsgServerSocket.close();
			}
			if(mMsgSocket!=null){
				mMsgSocket.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	public class HeartbeatRunnable implements Runnable{
		@Override
		public void run() {
			if (mMsgSocket.isClosed()) {
				return;
			}
			writeMsg("heartbeat");
			heartbeatHandler.sendEmptyMessage(0); 
		}
	}


}
