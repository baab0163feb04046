package testutil;

import android.app.Application;

import com.lannoria.common.utils.AdvertisingIdTools;
import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.net.NetworkManager;

import org.robolectric.RuntimeEnvironment;

import standin.GameServer;

/** Sets the platform up as the Application does (context, config from the assets, network) with the game-server stand-in running. */
public class Platform {

    public static GameServer start() {
        Application app = RuntimeEnvironment.getApplication();
        // No Google Play services here, so no advertising id. (Left unset, each request would start
        // a lookup thread, and Robolectric would bind the id service and hand AdvertisingIdClient a
        // null binder, in whichever test runs then.)
        AdvertisingIdTools.GAID = "";
        GameServer server = GameServer.start();
        server.setOnline(true);
        server.clear();
        ZGSDK.getInstance().setContext(app);
        ZGBaseConfigHelper.getInstance().onApplicationCreate(app);
        NetworkManager.getInstance().init(app);
        return server;
    }
}
