package testutil;

import android.app.Application;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.net.NetworkManager;

import org.robolectric.RuntimeEnvironment;

import standin.GameServer;

/** Sets the platform up as the Application does (context, config from the assets, network) with the game-server stand-in running. */
public class Platform {

    public static GameServer start() {
        Application app = RuntimeEnvironment.getApplication();
        GameServer server = GameServer.start();
        // It is set online and cleared on each call, so earlier tests leave no state behind.
        server.setOnline(true);
        server.clear();
        // The context is set before the config and the network are set up from the app.
        ZGSDK.getInstance().setContext(app);
        ZGBaseConfigHelper.getInstance().onApplicationCreate(app);
        NetworkManager.getInstance().init(app);
        return server;
    }
}
