/*
 * Finds services in other installed packages that answer a fixed intent action and pass
 * per-package checks, and can start a background worker thread. access$4900 asks the
 * PackageManager for services handling the action. It keeps only those that are exported, enabled,
 * have non-empty names, are not in the package held by cn.jiguang.b.a_2.c_3, and pass
 * a(PackageManager, String), which needs a granted permission, a declared service class and a
 * 24-character metadata string. The string table z is filled once at class load and is read by all
 * three methods.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.c.d;

import java.util.ArrayList;
import java.util.List;

public final class l {

    /**
     * Decoded once at class initialization; each method reads fixed indices, so reordering or
     * shortening the array would change or break every lookup.
     */
    static final String[] z;

    // 解码字符串表：每个字符按位置与循环密钥异或
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] ac = encoded[i].toCharArray();
            int j = 0;
            do {
                char key;
                // The key repeats every five characters: positions 0, 5 and 10 use the first key,
                // and position 7 gives 7 % 5 = 2, so it uses the third.
                switch (j % 5) {
                    case 0:
                        key = '.';
                        break;
                    case 1:
                        key = 'W';
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = ' ';
                        break;
                    default:
                        key = '<';
                        break;
                }
                ac[j] = (char) (ac[j] ^ key);
                j++;
            } while (j < ac.length);
            // Interning lets equal decoded strings share one instance.
            decoded[i] = new String(ac).intern();
        }
        z = decoded;
    }

    /**
     * 查询响应JCoreInterface.a动作的服务，返回通过检查的其它应用服务组件。
     * context为空或没有查询到服务时返回null。
     *
     * @param context Context
     */
    static List access$4900(Context context) {
        d.c(z[2], z[13]);
        List<ComponentName> list;
        if (context == null) {
            d.g(z[2], z[11]);
            list = null;
        } else {
            list = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction(JCoreInterface.a);
            List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);
            // A null or empty query result returns null, but services that are all filtered out
            // leave an empty list, so callers must handle both.
            if (resolveInfos != null && resolveInfos.size() != 0) {
                for (int i = 0; i < resolveInfos.size(); i++) {
                    ServiceInfo serviceInfo = resolveInfos.get(i).serviceInfo;
                    String name = serviceInfo.name;
                    String packageName = serviceInfo.packageName;
                    // Because && short-circuits, a(pm, packageName) runs only for services that
                    // passed the cheaper field checks, which avoids extra package lookups.
                    if (name != null && packageName != null && !TextUtils.isEmpty(name)
                            && !TextUtils.isEmpty(packageName) && serviceInfo.exported && serviceInfo.enabled
                            && !cn.jiguang.b.a_2.c_3.equals(packageName) && a(pm, packageName)) {
                        d.c(z[2], new StringBuilder(z[12]).append(packageName).append("").append(name)
                                .append("").toString());
                        list.add(new ComponentName(packageName, name));
                    }
                }
            } else {
                list = null;
            }
        }
        return list;
    }

    /**
     * 开启辅助线程。
     *
     * @param context  Context
     * @param sleeping 线程参数
     */
    public static void a(Context context, long sleeping) {
        try {
            d.c(z[2], z[14]);
            // The thread runs on its own, so this method returns without waiting for m to finish.
            new Thread(new m(sleeping, context)).start();
        } catch (OutOfMemoryError error) {
            d.g(z[2], z[15]);
        }
    }

    /**
     * 检查其它app是否已获得所需权限、声明了所需服务，并带有长度为24的metaData值。
     * 如果都满足，返回true。
     *
     * @param pm   PackageManager
     * @param pack 包名
     */
    private static boolean a(PackageManager pm, String pack) {
        // Starts true, and any failed check below sets it to false.
        boolean checkService = true;

        if (pm == null || TextUtils.isEmpty(pack)) {
            d.c(z[2], z[10]);
            checkService = false;
        } else {
            try {
                // The permission name is the package name plus a fixed suffix, checked as granted
                // to that same package.
                int permission = pm.checkPermission(pack + z[6], pack);
                ApplicationInfo appPackageInfo =
                        pm.getApplicationInfo(pack, PackageManager.GET_META_DATA);

                // A missing metaData Bundle returns false at once, before the diagnostic line
                // below runs.
                if (appPackageInfo == null || appPackageInfo.metaData == null) {
                    return false;
                }
                Bundle bundle = appPackageInfo.metaData;

                String key = bundle.getString(z[8]);

                Intent intent = new Intent();
                // An explicit class name inside the package, so a non-empty query result means
                // that package declares this service.
                intent.setClassName(pack, z[4]);
                List<ResolveInfo> services = pm.queryIntentServices(intent, 0);

                d.e(z[2], new StringBuilder(z[7])
                        .append(permission)
                        .append(z[9])
                        .append(key)
                        .append(z[3])
                        .append(services == null ? (Object) z[5] : (Object) Integer.valueOf(services.size()))
                        .toString());

                // The key must be exactly 24 characters, so a 23- or 25-character value fails just
                // as a missing one does.
                if (permission != PackageManager.PERMISSION_GRANTED
                        || services == null
                        || services.size() == 0
                        || TextUtils.isEmpty(key)
                        || key.length() != 24) {
                    checkService = false;
                }
            } catch (PackageManager.NameNotFoundException ne) {
                d.g(z[2], new StringBuilder(z[0]).append(pack).toString());
                checkService = false;
            } catch (Exception e) {
                d.g(z[2], new StringBuilder(z[1]).append(e).toString());
                checkService = false;
            }
        }

        return checkService;
    }
}
