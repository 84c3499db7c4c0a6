// Stand-in for Utils of the Aliyun push SDK's network layer (not served here): the application context,
// set by PushServiceFactory.init.
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
