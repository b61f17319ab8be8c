package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class CommandTask {

    public ConnectionHandler owner;
    public Object lock;

    public int state;
    public CryptoException target;
    public String key;
    public byte[] data;
    public boolean[] flags;
    public String folder;
    public String name;
    public Object token;
    public Object extra;
    public String path;

    public CommandTask(ConnectionHandler owner) {
        this.owner = owner;
        this.lock = owner.lock;
    }

    public void setRecord(byte[] data, String folder, String name, String key, boolean[] flags) {
        this.state = 3;
        this.data = data;
        this.folder = folder;
        this.name = name;
        this.key = key;
        this.flags = flags;
    }

    public void setPending(CryptoException error, Object token, Object extra) {
        this.state = 6;
        this.target = error;
        this.token = token;
        this.extra = extra;
    }

    public void setPath(String path, CryptoException error) {
        this.state = 7;
        this.path = path;
        this.target = error;
    }

    public void setFailure(CryptoException error) {
        this.state = 8;
        this.target = error;
        this.token = null;
        this.extra = null;
    }

    public void dispatch() {
        synchronized (this.lock) {
            int taken = this.state;
            this.state = 0;
            if (taken == 3) {
                this.owner.onBlob(this.data, this.folder, this.name, this.key, this.flags);
            } else if (taken == 2) {
                this.owner.onError(this.key);
            } else if (taken == 4) {
                this.owner.handleError(this.target);
            } else if (taken == 5) {
                this.owner.handleError2(this.target);
            } else if (taken == 6) {
                ConnectionHandler owner = this.owner;
                CryptoException error = this.target;
                Object token = this.token;
                Object extra = this.extra;
                // Only act while the token is still the transport's active one.
                if (owner.transport.activeToken == token) {
                    if (error != null) {
                        owner.recordFailure(error);
                        owner.reportFailure(ChallengeUtils.unscrambleText(102 + 35, ""), owner.lastError);
                    } else {
                        owner.reportFailure(ChallengeUtils.unscrambleText(2585, ""), owner.lastError);
                    }
                    owner.finishClose(error, token, extra, true);
                }
            } else if (taken == 7) {
                this.owner.reportFailure(this.path, this.target);
            } else if (taken == 8) {
                this.owner.disconnect(this.target);
            }
            this.lock.notifyAll();
        }
    }
}
