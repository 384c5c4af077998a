package com.qtshe.mobile.qpm;

import com.qtshe.mobile.qpm.bean.SDKBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the monitoring SDK (QPM) and its server, which are not here: the SDK probe keeps
 * each probe it is given, in order, instead of reporting it.
 */
public class QPM {
    private static final SDKProbe SDK_PROBE = new SDKProbe();

    public static SDKProbe getSDKProbe() {
        return SDK_PROBE;
    }

    public static class SDKProbe {
        private final List<SDKBean> probes = Collections.synchronizedList(new ArrayList<>());

        public void probe(SDKBean bean) {
            probes.add(bean);
        }

        /** The probes kept so far. */
        public List<SDKBean> getProbes() {
            return new ArrayList<>(probes);
        }
    }
}
