/** Stand-in for Fabric: {@code with} keeps the kits in this process; nothing is sent anywhere. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {

    private static final List<Kit> KITS = new ArrayList<>();
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        KITS.addAll(Arrays.asList(kits));
        return INSTANCE;
    }

    /** Stand-in plumbing: the kit of that type given to {@link #with}, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : KITS) if (type.isInstance(kit)) return type.cast(kit);
        return null;
    }
}
