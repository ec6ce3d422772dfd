/*
 * Runs TcpSocket.recvLoop on its own named thread. Before the loop starts and after it returns, it
 * tells the socket's listener, if one is set at that moment.
 */
package com.tencent.wscl.wsframework.services.sys.tcp.socket;

//recv thread started from startRecvThread
class RecvThread extends Thread
{
    final TcpSocket socket;

    RecvThread(TcpSocket socket, String name)
    {
        super(name);
        this.socket = socket;
    }

    @Override
    public void run()
    {
        if (socket.listener != null)
            socket.listener.onRecvLoopBegin();

        socket.recvLoop();

        if (socket.listener != null)
            socket.listener.onRecvLoopEnd();

    }
}
