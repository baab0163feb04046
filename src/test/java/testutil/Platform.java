package testutil;

import android.app.Application;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.net.NetworkManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

/** Sets the platform up as the Application does (context, config from the assets, network) with the game-server stand-in running. */
public class Platform {

    public static GameServer start() {
        Application app = RuntimeEnvironment.getApplication();
        GameServer server = GameServer.start();
        server.setOnline(true);
        server.clear();
        // a started app has fetched nothing yet: forget the switch an earlier test's game may have kept
        ReflectionHelpers.setField(ZGBaseConfigHelper.getInstance(), "mSwitch", null);
        ZGSDK.getInstance().setContext(app);
        ZGBaseConfigHelper.getInstance().onApplicationCreate(app);
        NetworkManager.getInstance().init(app);
        return server;
    }
}
