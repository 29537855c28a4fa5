/*
 * Maps each listed subscriber class to a fixed set of handler method names, event types and thread
 * modes, all built once in the static initializer and read-only afterwards. EventBus asks
 * getSubscriberInfo for a class, and gets either that class's entry or null when the class is not
 * listed here.
 */
package com.talbevia.live;

import com.talbevia.live.event.EventCurrentFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to also check superclasses of the subscriber for handler
        // entries.
        putIndex(new SimpleSubscriberInfo(com.talbevia.live.activity.main.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("stopRotaon", com.galmeto.base.bean.event.MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.talbevia.live.activity.main.homepage.HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EventCurrentFragment.class),
            new SubscriberMethodInfo("refreshLast", com.galmeto.base.bean.event.MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEvent", com.galmeto.base.bean.event.MessageEvent.class),
        }));


    }

    private static void putIndex(SubscriberInfo info) {
        // Entries are keyed by subscriber class, so a second putIndex for the same class would
        // replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A null result tells EventBus this index has no information for the class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
