package y6;

import android.os.RemoteException;

import w6.Channel;

/**
 * A requester's connection: replies go to it through its service.
 */
public class Connection2 implements Channel {
    public final Service service;

    public Connection2(Service service) {
        this.service = service;
    }

    public interface Service {
        /**
         * This can throw RemoteException, for example when the requester's process has died.
         */
        void send(ReplyMessage message) throws RemoteException;
    }
}
