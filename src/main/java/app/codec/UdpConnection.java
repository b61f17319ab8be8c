package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import util.ChallengeUtils;

/**
 * UDP socket connection
 */
public class UdpConnection extends SocketConnection {
  // connection state: 1 while idle, 2 while open
  public int state = 1;
  public DatagramSocket socket = null;
  public String remoteHost = "";
  public int remotePort = 0;
  public String localAddress = "";
  public int localPort = 0;
  public int receiveBufferSize = 2048;
  public int sendBufferSize = 2048;
  public boolean ready = true;
  public boolean multicast = false;
  public boolean broadcast = false;
  public int trafficClass = 2048;
  public int ttl = 1;
  public ReceiveThread receiver;
  public DatagramPacket packet;
  public boolean autoReconnect = false;

  /**
   * Constructor
   *
   * @param arg
   *            object checked for the Owner type
   * @param owner
   *            object passed to the base connection
   */
  public UdpConnection(
    Object arg,
    Object owner
  ) {
    super(
      owner
    );

    if (arg instanceof Owner) {
      Owner ownerObject = (Owner)arg;
    }// end if
  }// end UdpConnection

  /**
   * Process commands for this object maintained by a CommandProcessor object
   *
   * @param nameValuePair
   *            command being processed
   *
   * @return response to command
   */
  @Override
  public String processCommand(
    NameValuePair nameValuePair
  ) {
    // process the command
    if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(5,""))) {
      if (! nameValuePair.valueless) {// tag has a value
        nameValuePair.getIntValue();

        throw(new CryptoException(702, ChallengeUtils.unscrambleText(667,"")));
      }// end if

      return("0");
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(18,""))) {
      if (nameValuePair.valueless) {
        return(Boolean.toString(multicast));
      }// end if
      setMulticast(nameValuePair.getBooleanValue());
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(-59,""))) {
      if (nameValuePair.valueless) {
        return(Boolean.toString(broadcast));
      }// end if
      setBroadcast(nameValuePair.getBooleanValue());
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(1891,""))) {
      if (nameValuePair.valueless) {
        return(Integer.toString(trafficClass));
      }// end if
      setTrafficClass(nameValuePair.getIntValue());
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(637,""))) {
      if (nameValuePair.valueless) {
        return(Integer.toString(receiveBufferSize));
      }// end if
      setReceiveBufferSize(nameValuePair.getIntValue());
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(5,""))) {
      if (nameValuePair.valueless) {
        return(Integer.toString(sendBufferSize));
      }// end if
      setSendBufferSize(nameValuePair.getIntValue());
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(6,""))) {
      // accepted without any action
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(181,""))) {
      if (nameValuePair.valueless) {
        return(String.valueOf(socket));
      }// end if
      socket = (DatagramSocket)(Object)nameValuePair.value;
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(130,""))) {
      if (! nameValuePair.valueless) {// tag has a value
        nameValuePair.getIntValue();

        throw(new CryptoException(702, ChallengeUtils.unscrambleText(5,"")));
      }// end if

      return("0");
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(247,""))) {
      // autoReconnect tag?
      if (! nameValuePair.valueless) {// tag has a value
        autoReconnect = nameValuePair.getBooleanValue();
      } else {
        return(autoReconnect ? ChallengeUtils.unscrambleText(5,"") : ChallengeUtils.unscrambleText(-1,""));
      }// end if
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(1739,""))) {
      // local host
      if (nameValuePair.valueless) {
        return(getLocalHost());
      }
      setLocalAddress(nameValuePair.value);
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(767,""))) {
      // local port
      if (nameValuePair.valueless) {
        return(Integer.toString(getLocalPort()));
      }
      setLocalPort(nameValuePair.getIntValue());
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(159,""))) {
      // ttl
      if (nameValuePair.valueless) {
        return(Integer.toString(ttl));
      }
      ttl = nameValuePair.getIntValue();
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(10,""))) {
      // ready flag
      if (nameValuePair.valueless) {
        return(Boolean.toString(ready));
      }
      setReady(nameValuePair.getBooleanValue());
    } else if (nameValuePair.matchesName(ChallengeUtils.unscrambleText(6,"")) && ! nameValuePair.valueless) {
      // data to send
      byte[] buffer = Base64Codec.decodeBase64String(nameValuePair.value);

      // anything to send?
      if ((buffer != null) && (buffer.length != 0)) {// something to send
        send(buffer, 0, buffer.length);
      }// end if
    } else {
      // handle the command at a lower level
      return(super.processCommand(nameValuePair));
    }// end if

    return("");
  }// end processCommand

  /**
   * Handler for when the socket connection receives data
   *
   * @param data
   *            data received from remote host
   * @param remoteHost
   *            host that sent 'data'
   * @param remotePort
   *            port that sent 'data'
   */
  public void onReceive(
    byte[] data,
    String remoteHost,
    int remotePort
  ) {
  }// end onReceive

  /**
   * Set the mode of the UDP connection
   *
   * @param mode
   *            mode to set
   */
  @Override
  public void setMode(
    int mode
  ) {
    ttl = mode;
  }// end setMode

  /**
   * Get the mode of the UDP connection
   */
  @Override
  public int getMode(
  ) {
    return(ttl);
  }// end getMode

  /**
   * Base failure handling, then close the connection
   */
  @Override
  public void fail(
  ) {
    synchronized(lock) {
      super.fail();

      try {
        setActive2(false);
      } catch (CryptoException e) {}
    }// end synchronized
  }// end fail

  /**
   * Report an error code and message
   *
   * @param errorCode
   *            error code
   * @param msg
   *            message
   */
  @Override
  public void accept(
    int errorCode,
    String msg
  ) {}// end accept

  /**
   * Send data to the remote host
   *
   * @param data
   *            data to send
   */
  public void send(
    byte[] data,
    int offset,
    int length
  ) {
    if ((data == null) || (length == 0)) {// sending nothing
      return;
    }// end if

    synchronized(lock) {
      if (state != 2) {// perform an operation requiring connection
        throw(
          new CryptoException(
            109,
            ChallengeUtils.unscrambleText(3,"")
          )
        );
      }// end if

      try {
        impl.fillPacket(packet, data, offset, length);
        socket.send(packet);
        markActivity();
      } catch (IOException e) {
        throw(new CryptoException(e));
      }// end try
    }// end synchronized
  }// end send

  /**
   * Perform setReady operation
   */
  public void setReady(
    boolean ready
  ) {
    synchronized(lock) {
      this.ready = ready;
      lock.notifyAll();
    }// end synchronized
  }// end setReady

  /**
   * Perform setReceiveBufferSize operation
   */
  public void setReceiveBufferSize(
    int newSize
  ) {
    synchronized(lock) {
      if (state == 2) {// need to change underlying buffer size
        try {
          impl.setReceiveBufferSize(socket, newSize);
        } catch (SocketException e) {
          throw(new CryptoException(e));
        }// end try
      }// end if

      receiveBufferSize = newSize;
    }// end synchronized
  }// end setReceiveBufferSize

  /**
   * Open or close the connection
   *
   * @param newActive
   *            the new active status
   */
  public void setActive2(
    boolean newActive
  ) {
    synchronized(lock) {
      // turning on?
      if (newActive) {// turning on
        if (state == 2) {// already active
          throw(
            new CryptoException(
              104,
              ChallengeUtils.unscrambleWithKey("", 34)
            )
          );
        }//end if

        // create everything necessary to send/receive
        try {
          open();

          // create the thread to receive data
          receiver = new ReceiveThread(
            daemon
          );

          // run it
          receiver.start();

          // remember success
          state = 2;
        } catch (IOException e) {
          // clean up what was created
          stop();

          throw(new CryptoException(e));
        }// end try
      } else if (state == 2) {// turning off while active
        stop();
      }// end if
    }// end synchronized
  }// end setActive2

  /**
   * Perform setLocalPort operation
   */
  public void setLocalPort(
    int localPort
  ) {
    synchronized(lock) {
      // is socket already created?
      if (state == 2) // throw log entry because can't change
        // property
        throw(
          new CryptoException(
            106,
            ChallengeUtils.unscrambleWithKey("", 51)
          )
        );

      this.localPort = localPort;
    }// end synchronized
  }// end setLocalPort

  /**
   * Perform setMulticast operation
   */
  public void setMulticast(
    boolean multicast
  ) {
    synchronized(lock) {
      if (state == 2) {// already active
        throw(
          new CryptoException(
            113,
            ChallengeUtils.unscrambleText(44,"")
          )
        );
      }//end if

      this.multicast = multicast;
    }// end synchronized
  }// end setMulticast

  /**
   * Perform setLocalAddress operation
   */
  public void setLocalAddress(
    String localAddress
  ) {
    synchronized(lock) {
      // is socket already created?
      if (state == 2) // throw log entry because can't change
        // property
        throw(
          new CryptoException(
            107,
            ChallengeUtils.unscrambleText(124,"")
          )
        );

      this.localAddress = localAddress == null? "": localAddress;
    }// end synchronized
  }// end setLocalAddress

  /**
   * Perform setTrafficClass operation
   */
  public void setTrafficClass(
    int newClass
  ) {
    synchronized(lock) {
      // is socket open?
      if (state == 2) {// already active
        throw(
          new CryptoException(
            112,
            ChallengeUtils.unscrambleText(3,"")
          )
        );
      }//end if

      trafficClass = newClass;
    }// end synchronized
  }// end setTrafficClass

  /**
   * Perform setRemoteHost operation
   */
  public void setRemoteHost(
    String host
  ) {
    synchronized(lock) {
      if (host == null) {// default
        host = "";
      }//end if

      // if socket open, set new address in the datagramPacket being used
      if (state == 2) {// socket open
        // a broadcast socket's address cannot change
        if (broadcast) {
          throw(
            new CryptoException(
              114,
              ChallengeUtils.unscrambleText(-5,"")
            )
          );
        }//end if

        try {
          packet.setAddress(InetAddress.getByName(host));
        } catch (UnknownHostException e) {
          throw(new CryptoException(e));
        }// end try
      }//end if

      remoteHost = host;
    }// end synchronized
  }// end setRemoteHost

  /**
   * Perform setBroadcast operation
   */
  public void setBroadcast(
    boolean broadcast
  ) {
    synchronized(lock) {
      if (state == 2) {// already active
        throw(
          new CryptoException(
            117,
            ChallengeUtils.unscrambleText(91,"")
          )
        );
      }//end if

      this.broadcast = broadcast;
    }// end synchronized
  }// end setBroadcast

  /**
   * Perform setSendBufferSize operation
   */
  public void setSendBufferSize(
    int newSize
  ) {
    synchronized(lock) {
      if (state == 2) {// need to change underlying buffer size
        try {
          impl.setSendBufferSize(socket, newSize);
        } catch (SocketException e) {
          throw(new CryptoException(e));
        }// end try
      }// end if

      sendBufferSize = newSize;
    }// end synchronized
  }// end setSendBufferSize

  /**
   * Perform setRemotePort operation
   */
  public void setRemotePort(
    int remotePort
  ) {
    synchronized(lock) {
      // is socket open?
      if (state == 2) {// socket open
        // a broadcast socket's port cannot change
        if (broadcast) {
          throw(
            new CryptoException(
              115,
              ChallengeUtils.unscrambleWithKey("", 55)
            )
          );
        }//end if

        packet.setPort(remotePort);
      }//end if

      this.remotePort = remotePort;
    }// end synchronized
  }// end setRemotePort

  /**
   * Open connection
   */
  public final void open(
  ) throws SocketException, UnknownHostException {
    InetAddress local;
    InetAddress remoteAddress;

    // clean up existing socket
    if (socket != null) {
      socket.close();
      socket = null;
    }// end if

    // create wrapper for local address
    local = (localAddress.length() == 0
      ? null
      : InetAddress.getByName(localAddress)
    );

    // resolve the remote address
    remoteAddress = InetAddress.getByName(remoteHost);

    // create a socket
    socket = impl.createSocket(local, localPort, multicast);

    // determine multicast
    multicast = impl.isClosed(socket);
    socket.setSoTimeout(100);

    // connect a broadcast socket to the remote address
    if (broadcast) {
      if (remotePort == 0) {// need a remote port
        throw(
          new CryptoException(
            116,
            ChallengeUtils.unscrambleWithKey("", 6)
          )
        );
      }//end if

      impl.connectSocket(socket, remoteAddress, remotePort);
    }// end if

    // set the buffers
    impl.setSendBufferSize(socket, sendBufferSize);
    impl.setReceiveBufferSize(socket, receiveBufferSize);

    // create a datagram packet used for sending data
    packet = new DatagramPacket(
      CommandProcessor.emptyBytes,
      0,
      remoteAddress,
      remotePort
    );
  }// end open

  /**
   * Stop the running threads associated with the send/receive operations of
   * this object
   */
  public final void stop(
  ) {
    state = 1;

    // shutdown
    if (receiver != null) {// running
      // tell the receiver to stop
      receiver.running = false;

      // wake the receive thread
      lock.notifyAll();
      receiver = (ReceiveThread)null;
    }// end if

    // shutdown
    if (socket != null) {// running
      socket.close();
    }// end if

    socket = (DatagramSocket)null;
    packet = (DatagramPacket)null;
  }// end stop

  /**
   * Determine the IP address used by this socket
   *
   * @return host address or, if not yet connected, the configured local address
   */
  public String getLocalHost(
  ) {
    synchronized(lock) {
      if (state == 2) {// connected so incorporate actual address
        return(socket.getLocalAddress().getHostAddress());
      }// end if

      return(localAddress);
    }// end synchronized
  }// end getLocalHost

  /**
   * Determine the port used by this socket
   *
   * @return port or, if not yet connected, the configured local port
   */
  public int getLocalPort(
  ) {
    synchronized(lock) {
      if (state == 2) {// connected so incorporate actual port
        return(socket.getLocalPort());
      }// end if

      return(localPort);
    }// end synchronized
  }// end getLocalPort

  /**
   * Thread used to receive data
   */
  public class ReceiveThread
    extends Thread {
    public boolean running = true;

    /**
     * Constructor that creates the thread
     *
     * @param daemon
     *            daemon setting for thread
     */
    public ReceiveThread(
      boolean daemon
    ) {
      this.setDaemon(daemon);
    }// end constructor

    /**
     * Thread main processing operation where data is received
     */
    @Override
    public void run(
    ) {
      int bufferSize;
      byte[] bytes;
      DatagramPacket locPacket;
      DatagramSocket locSocket;
      boolean reconnect;
      synchronized(lock) {
        if (! running) {
          return;
        }// end if

        locPacket = new DatagramPacket(
          new byte[
            bufferSize = receiveBufferSize
          ],
          bufferSize
        );

        locSocket = socket;
      }// end synchronized

      // receive data while connected
      while (true) {// keep receiving
        reconnect = false;

        try {
          // update the datagram's size before receiving
          synchronized(lock) {
            if (receiveBufferSize < bufferSize) {// reduced buffer size
              locPacket.setLength(receiveBufferSize);
            } else if (receiveBufferSize > bufferSize) {// expand
              locPacket.setData(new byte[
                bufferSize = receiveBufferSize
              ]);
            }// end if
          }// end synchronized

          // wait for a packet to come in
          locSocket.receive(locPacket);

          // get storage for the incoming data
          bytes = new byte[
            locPacket.getLength()
          ];

          // copy data into new buffer sized to the data received
          System.arraycopy(
            locPacket.getData(),
            0,
            bytes,
            0,
            bytes.length
          );

          // remember the activity
          markActivity();

          // and set the buffer back to the original buffer size
          locPacket.setLength(receiveBufferSize);
        } catch (InterruptedIOException e) {// timeout
          // try receiving again
          continue;
        } catch (IOException e) {// log it
          synchronized(lock) {
            if (running) {// still running
              // report the error
              CryptoException error = new CryptoException(e);
              accept(
                error.errorCode,
                error.getMessage()
              );

              // and determine if reconnecting
              if (autoReconnect && (error.errorCode == 700) && error.getMessage().equalsIgnoreCase(ChallengeUtils.unscrambleText(81,""))) {
                reconnect = true;
              }// end if

              // if reconnecting then reopen the connection
              if (reconnect) {// reopen the connection
                try {
                  open();

                  // start using the new socket
                  locSocket = socket;
                } catch (IOException ew) {// cannot reconnect: report it and stop
                  error = new CryptoException(ew);
                  accept(
                    error.errorCode,
                    error.getMessage()
                  );
                  stop();
                  return;
                }// end try
              }// end if

              continue;
            }// end if
          }// end synchronized

          return;
        }// end try

        // wait for the "ready" flag to become true
        synchronized(lock) {
          // return if not running
          while ((running) && (! ready)) {
            try {
              lock.wait(100);
            } catch (InterruptedException e) {}
          }// end isolated loop

          // forward the received data
          onReceive(
            bytes,
            locPacket.getAddress().getHostAddress(),
            locPacket.getPort()
          );

          // exit if time to
          if (! running) {
            break;
          }// end if
        }// end synchronized
      }// end while
    }// end run
  }// end ReceiveThread
}// end UdpConnection
