/*
 * Keeps one non-blocking TCP connection to a fixed address and matches each request frame to its
 * reply by sequence number. sendData serializes a NodeMessage, stores its callback under the seq,
 * records the send time in a NodeMessageLock and queues the bytes. ClientThread then runs a
 * Selector loop that connects, drains the send queue and decodes incoming frames into onReceived,
 * which fires the callback. A CheckConnection thread, started by each client thread, wakes every
 * 30 seconds to send a heartbeat or reconnect, and fails requests older than 10 seconds with
 * RET_SEND_TIMEOUT. mState, the send queue and the callback map are shared by caller threads, the
 * selector thread and the checker thread.
 */
package com.melrevo.net.webproxy;

import com.melrevo.log.ZGLog;
import com.melrevo.net.NetworkManager;
import com.melrevo.net.webproxy.buff.IoBuffer;
import com.melrevo.net.webproxy.node.NodeMessage;
import com.melrevo.utils.AndroidUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkClient {
    // 心跳间隔
    static final int HEARD_BEAT = 30000;
    // 重试时间间隔
    private static final int RETRY = 60000;
    /**
     * Static, so sequence numbers are unique across every NetworkClient in the process.
     */
    private static AtomicInteger requestId = new AtomicInteger();
    public static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Written by caller threads, the selector thread and the checker thread, hence volatile; the
     * selector loop keeps running only while it is not STATE_NONE.
     */
    private volatile int mState = STATE_NONE;
    private InetSocketAddress mRemoteAddress;
    /**
     * Opened by ClientThread; send() uses it only to wake a blocked select() once mState is
     * STATE_CONNECTED.
     */
    private Selector mSelector;
    /**
     * Time of the last heartbeat reply; -1 means none has arrived yet, which disables the
     * 60-second timeout in sendHeartBeat.
     */
    private long lastHeardBeat = -1;

    private Thread mClientThread = null;

    private LinkedBlockingQueue<ByteBuffer> mSendQueue = new LinkedBlockingQueue<>();
    /**
     * Accumulates bytes across reads; after compact() an incomplete frame stays here until the
     * rest arrives.
     */
    private ByteBuffer mReceiveBuffer = ByteBuffer.allocate(8192);  // 1024*8
    public static final String TAG = "NETWORK_SOCKET";
    /**
     * Pending callbacks keyed by seq; an entry leaves when its reply arrives or when
     * checkExpiredRequest times it out.
     */
    private Map<Integer, IProxyCallback> callbackMap = new ConcurrentHashMap<>();
    /**
     * Every connected sendData call appends an entry, even with no callback, and entries leave
     * only through checkExpiredRequest; add() throws IllegalStateException once 65536 are waiting.
     */
    private ArrayBlockingQueue<NodeMessageLock> lockQueue = new ArrayBlockingQueue<>(65536);

    public NetworkClient(InetSocketAddress remoteAddress) {
        this.mRemoteAddress = remoteAddress;
        this.mState = STATE_NONE;
    }

    private void setState(int state) {
        ZGLog.e(TAG, "state:" + state);
        this.mState = state;
    }

    public int getState(){
        return mState;
    }
  
    /*
     * 连接
     */
    public void connect() {
        // Only starts a thread from STATE_NONE; the thread itself then moves the state to
        // CONNECTING and later CONNECTED.
        if (this.mState == STATE_NONE) {
            ZGLog.e(TAG, "connect client thread");
            if (this.mClientThread != null && this.mClientThread.isAlive()) {
                // 还在运行中 不让重复连接
                return;
            }
            this.mClientThread = new ClientThread(this);
            this.mClientThread.start();
        }
    }

    /*
     * 关闭
     */
    public void close() {
        if (this.mState == STATE_NONE) {
            return;
        }
        ZGLog.e(TAG,"close client thread");
        // Interrupting a thread blocked in Selector.select() makes select return; the loop then
        // throws InterruptedException and the finally block cleans up.
        if (mClientThread != null && mClientThread.isAlive()) {
            mClientThread.interrupt();
        }
        // The interrupted thread finishes on its own and sets STATE_NONE again when it exits; its
        // reference is kept so connect() does not start another thread before then.
        this.mState = STATE_NONE;
    }

    private NodeMessage createNodeMessage(int cmdId) {
        NodeMessage msg = new NodeMessage();
        msg.setCmdId(cmdId);
        // addAndGet returns the incremented value, so the seqs run 1, 2, 3 and so on.
        int seq = requestId.addAndGet(1);
        msg.setSeq(seq);
        return msg;
    }

    /**
     * 对外发送接口
     *
     * @param cmdId
     * @param data
     * @param callback
     */
    public void sendData(int cmdId,byte[] data, IProxyCallback callback){
        // data must not be null, because its length is read here before anything else.
        ZGLog.e("sendData:","sendData: cmdId:" + cmdId + " state:" + mState + " size:" + data.length);
        // When not connected, the callback fires synchronously on the caller's thread with
        // RET_SEND_FAILED, and nothing is queued or recorded for expiry.
        if(mState!=STATE_CONNECTED){
            if(callback!=null)
                callback.onCallback(IProxyCallback.RET_SEND_FAILED,null);
            return;
        }

        NodeMessage msg = createNodeMessage(cmdId);
        msg.setData(data);

        // The frame is written into an auto-expanding buffer and flipped so limit marks its
        // length, then copied into an exact-size array so the queued ByteBuffer holds only this
        // frame.
        IoBuffer t = IoBuffer.allocate(1024).setAutoExpand(true);
        msg.writeBuffer(t);
        t.flip();

        byte[] d = new byte[t.limit()];
        t.get(d);
        ByteBuffer request =  ByteBuffer.wrap(d);
        // Registered before the bytes are queued, so even a fast reply on the selector thread
        // finds the callback.
        if(callback!=null)
            callbackMap.put(msg.getSeq(), callback);
        NodeMessageLock nodeMessageLock = new NodeMessageLock( msg, true);
        lockQueue.add(nodeMessageLock);
        send(request);
    }

    private void send(ByteBuffer buf){
        ZGLog.e(TAG, "send buffer");
        // The unbounded queue accepts the buffer even while disconnected; connect() starts a
        // client thread if none is running, and wakeup lets a blocked select() see the new data
        // and switch the key to OP_WRITE.
        mSendQueue.offer(buf);
        connect();
        if (mState == STATE_CONNECTED) {
            mSelector.wakeup();
        }
    }

    /*
     * 收到请求
     */
    private void onReceived(NodeMessage rsp) {
        ZGLog.e(TAG, "onReceived:"+rsp);
        // Runs on the selector thread, so reply callbacks execute there and block the loop while
        // they run. Heartbeat replies carry seq -1, which sendData does not produce, so they fall
        // through to the cmdId 100 branch.
        if(callbackMap.containsKey(rsp.getSeq())){
            IProxyCallback cb = callbackMap.get(rsp.getSeq());
            if(cb!=null)
                cb.onCallback(IProxyCallback.RET_OK, rsp);
            callbackMap.remove(rsp.getSeq());
        }else if(rsp.getCmdId()==100){
            lastHeardBeat = System.currentTimeMillis();
        }
    }
  
    /*
     * 请求过期检测
     */
    void checkExpiredRequest(){
        // Walks from the queue head and stops at the first entry that has not yet expired; an
        // entry expires once now reaches startTime + 10001 ms. With checks every 30 seconds, a
        // request sent at t=5 s is 25 s old at the 30 s check and times out then, while one sent
        // at t=25 s waits until the 60 s check.
        NodeMessageLock latestAsyncReqLock = lockQueue.peek();
        long now = System.currentTimeMillis();
        while ((latestAsyncReqLock != null) && (now >= latestAsyncReqLock.startTime + 10 * 1000 + 1)) {
            NodeMessageLock t = lockQueue.poll();
            if (t == null || t.req.getSeq() != latestAsyncReqLock.req.getSeq()) {
                System.out.println("Check Expire Request Concurrent error, memeory peak");
            }
            // An entry whose reply already arrived is dropped silently, since its seq is gone from
            // callbackMap; timed-out callbacks run on the checker thread.
            if(callbackMap.containsKey(latestAsyncReqLock.req.getSeq())){
                IProxyCallback cb = callbackMap.get(latestAsyncReqLock.req.getSeq());
                callbackMap.remove(latestAsyncReqLock.req.getSeq());
                cb.onCallback(IProxyCallback.RET_SEND_TIMEOUT,null);
                ZGLog.e(TAG, "proxy request expired:"+latestAsyncReqLock.req.getSeq()+ ",time:" + (now  -  latestAsyncReqLock.startTime) + ", QueneSize:" + lockQueue.size());
            }
            latestAsyncReqLock = lockQueue.peek();
        }
    }
  
    /*
     * 检测连接状态 并试图重连
     */
    void checkConnection(){
        // Without a network, the state is forced to STATE_NONE without interrupting the client
        // thread, whose loop exits after the next select() returns.
        if(!AndroidUtils.isConnected(NetworkManager.getInstance().getContext())){
            mState = 0;
            return;
        }

        try
        {
            // From STATE_NONE this starts a new client thread; otherwise a heartbeat is queued,
            // and that call may itself close the connection.
            if(mState==STATE_NONE)
                connect();
            else {
                sendHeartBeat();
                // Closed for a missed heartbeat: it stays closed until the next send reconnects.
                if (mState == STATE_NONE)
                    return;
            }
            setState(STATE_CONNECTED);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    private void sendHeartBeat(){
        ZGLog.e(TAG, "sendHeartBeat:"+lastHeardBeat+" time:" + (System.currentTimeMillis() - lastHeardBeat));
        // After more than 60 seconds without a heartbeat reply, the connection is closed.
        if(lastHeardBeat > 0 && (System.currentTimeMillis() - lastHeardBeat) > RETRY){
            // Reset so the next connection does not start with a stale timestamp.
            lastHeardBeat = -1;
            close();
            return;
        }
        // Heartbeats use cmdId 100 and seq -1 and have no callback or expiry entry, so onReceived
        // recognises their replies only by cmdId.
        NodeMessage msg = new NodeMessage();
        msg.setCmdId(100);
        msg.setSeq(-1);
        IoBuffer t = IoBuffer.allocate(16).setAutoExpand(true);
        msg.writeBuffer(t);
        t.flip();

        byte[] d = new byte[t.limit()];
        t.get(d);
        ByteBuffer request =  ByteBuffer.wrap(d);

        send(request);
    }

    /**
     * 心跳检测
     */
    class CheckConnection extends Thread {

        private NetworkClient pc;
        private ClientThread ct;

        CheckConnection(NetworkClient pc, ClientThread ct) {
            this.pc = pc;
            this.ct = ct;
        }

        @Override
        public void run() {
            // Lives as long as the client thread that started it, so each connection has its own
            // checker; the first check comes 30 seconds after start, and an interrupt skips only
            // one round.
            while (ct.isAlive()) {

                try{
                    sleep(HEARD_BEAT);
                    pc.checkConnection();
                    pc.checkExpiredRequest();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class NodeMessageLock {
        /**
         * Compared by checkExpiredRequest against the 10-second limit.
         */
        protected volatile long startTime;
        protected NodeMessage req;
        protected NodeMessage rsp;
        protected volatile boolean asyncReq;
        NodeMessageLock( NodeMessage req, boolean asyncReq) {
            this.startTime = System.currentTimeMillis();
            this.req = req;
            this.asyncReq = asyncReq;
        }
    }

    /*
     * NioSocket客户端线程
     */
    class ClientThread extends Thread {

        NetworkClient nc;

        ClientThread(NetworkClient nc) {
            this.nc = nc;
        }

        @Override
        public void run() {
            ZGLog.e(TAG, String.format(
                    "Thread[%d] start RUN.", Thread.currentThread().getId()));
            SocketChannel channel = null;
            try {
                // Set inside the thread rather than in connect(), so the state is CONNECTING while
                // the channel opens and the connection is pending.
                setState(STATE_CONNECTING);
                // 实例化Channel
                channel = SocketChannel.open();
                // 设置非阻塞模式
                channel.configureBlocking(false);
                // 获取选择器
                mSelector = Selector.open();
                // 将Channel向指定Selector注册监听事件
                channel.register(mSelector, SelectionKey.OP_CONNECT);

                // 向主机发出连接请求
                ZGLog.e(TAG,"Connect to "+mRemoteAddress.toString());
                // A non-blocking connect returns at once; completion arrives as an OP_CONNECT
                // event that connect(key) handles.
                channel.connect(mRemoteAddress);
                new CheckConnection(nc, this).start();

                // Each pass handles the ready keys. Then, if data is waiting and the channel has
                // finished connecting, it replaces the interest set with OP_WRITE, so reads are
                // not watched until write() drains the queue and restores OP_READ.
                while (mState != STATE_NONE) {
                    // 阻塞 直到收到事件
                    mSelector.select();
                    // 检查线程状态 如果中断 抛出异常并捕捉 将mState设置为STATE_NONE
                    if (Thread.interrupted()) {
                        throw new InterruptedException(String.format(
                                Locale.getDefault(), "Thread[%d] has been Interrupted.", Thread.currentThread().getId()));
                    }
                    // 遍历所有就绪的选择键及key
                    for (Iterator iter = mSelector.selectedKeys().iterator(); iter.hasNext();) {
                        ZGLog.e(TAG,"调用了？");
                        SelectionKey key = (SelectionKey) iter.next();
                        // 将已遍历的选择键及key移除选择键集合
                        iter.remove();
                        // A key that was cancelled, or whose channel has closed, is skipped.
                        if (!key.isValid()) {
                            continue;
                        }
                        // 连接服务器
                        if (key.isConnectable()) {
                            // Per key and per pass, only one of connect, read or write runs, in
                            // that priority.
                            connect(key);
                        } else if (key.isReadable()) {
                        // 接受服务器数据
                            read(key);
                        } else if (key.isWritable()) {
                        // 向服务器发送数据
                            write(key);
                        }
                    }
                    // 检测
                    if (!mSendQueue.isEmpty()
                            && channel.finishConnect()) {
                        // 如果需要写,并且正常连接服务器,将Channel注册写事件
                        channel.keyFor(mSelector).interestOps(
                                SelectionKey.OP_WRITE);
                    }
                }
            } catch (IOException e) {
                ZGLog.e(TAG, "IOException occur. " + e.getMessage());
            } catch (InterruptedException ie) {
                ZGLog.e(TAG, "InterruptedException occur. " + ie.getMessage());
            } catch (Exception e){
                ZGLog.e(TAG, "Exception："+ e.getMessage());
            } finally {
                if (channel != null) {
                    ZGLog.e(TAG, "socket close");
                    // The key is cancelled before the channel closes so the selector drops the
                    // registration.
                    SelectionKey keyfinal = channel.keyFor(mSelector);
                    if (keyfinal != null) {
                        keyfinal.cancel();
                    }
                    try {
                        channel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (mSelector != null) {
                    try {
                        mSelector.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // 将发送请求队列清空
                mSendQueue.clear();
                ((Buffer) mReceiveBuffer).clear();
                // Queued bytes are discarded, but their callbacks remain in callbackMap until a
                // later expiry check reports RET_SEND_TIMEOUT.
                setState(STATE_NONE);

                ZGLog.d(TAG, String.format(
                        "Thread[%d] END", Thread.currentThread().getId()));
            }
        }

        /**
         * 连接服务器
         *
         * @param key
         *            被触发的事件键
         * @throws IOException
         */
        private void connect(SelectionKey key) throws IOException {
            SocketChannel channel = (SocketChannel) key.channel();
            // finishConnect throws if the connection is refused; rethrowing ends the loop, and the
            // finally block resets the state to STATE_NONE.
            if (channel.isConnectionPending()) {
                try {
                    if(channel.finishConnect()){
                        setState(STATE_CONNECTED);
                    }
                }catch (Exception e){
                    ZGLog.e(TAG, "connect fail:"+e.getMessage());
                    throw e;
                }
            }
        }

        /**
         * 接受服务器数据
         *
         * @param key
         *            被触发的事件键
         * @throws IOException
         */
        private void read(SelectionKey key) throws IOException {
            SocketChannel channel = (SocketChannel) key.channel();
            int readByteNum = channel.read(mReceiveBuffer);
            // -1 means the peer closed; 0 occurs when mReceiveBuffer is full of an incomplete
            // frame. Either one ends the connection.
            if (readByteNum <= 0) {
                throw new IOException(String.format(Locale.getDefault(), "Thread[%d] read error:%d", Thread.currentThread().getId(), readByteNum));
            }
            ZGLog.e(TAG, "read byte size："+readByteNum);
            ((Buffer) mReceiveBuffer).flip();
            // The frame starts with four ints, length, seq, option and cmdId, so the header is 16
            // bytes and included in len. An incomplete frame stays in the buffer for the next read.
            while (mReceiveBuffer.remaining() >= 16
                    && mReceiveBuffer.remaining() >= mReceiveBuffer.getInt(mReceiveBuffer.position())) {
                // With 30 bytes available and a first length of 24, this parses 16 header bytes
                // and 8 payload bytes and leaves 6 bytes; the loop then stops because fewer than
                // 16 remain.
                int len = mReceiveBuffer.getInt();
                NodeMessage rsp = new NodeMessage();
                rsp.setLen(len);
                rsp.setSeq(mReceiveBuffer.getInt());
                rsp.setOption(mReceiveBuffer.getInt());
                rsp.setCmdId(mReceiveBuffer.getInt());

                // A whole frame fits in mReceiveBuffer (8 KiB), so its payload is always below
                // 8 KiB here. A longer frame never completes: the full buffer reads 0 bytes, which
                // ends the connection.
                if(len>16){
                    int dataLen = len - 16;
                    if(dataLen<8*1024){
                        byte[] data = new byte[dataLen];
                        mReceiveBuffer.get(data);
                        rsp.setDataOnDecoder(data);
                    }
                }

                onReceived(rsp);
            }
            // Moves the leftover bytes to the front and readies the buffer for the next
            // channel.read.
            mReceiveBuffer.compact();
        }

        /**
         * 向服务器发送数据
         *
         * @param key
         *            被触发的事件键
         * @throws Exception
         */
        private void write(SelectionKey key) throws Exception{
            SocketChannel channel = (SocketChannel) key.channel();
            // 检查发送消息队列是否为空
            while (!mSendQueue.isEmpty()) {
                // 从队列中取出一条数据
                ByteBuffer data = mSendQueue.peek();
                // 向服务器发送数据并返回已发送数据的长度
                try{
                    ZGLog.e(TAG, "send byte size："+channel.write(data));
                }catch(Exception e){
                    ZGLog.e(TAG, "write send failed:"+e.getMessage());
                    throw e;
                }
                // A partial write leaves the buffer at the queue head with its position advanced;
                // OP_WRITE stays set, so the next writable event resumes it.
                if (data.hasRemaining()) {
                    return;
                }
                // Removed only after it is fully sent, which is why peek was used above.
                mSendQueue.poll();

            }
            // 当消息队列为空时,将Channel对写事件的监听删除
            key.interestOps(SelectionKey.OP_READ);
        }
    }
}
