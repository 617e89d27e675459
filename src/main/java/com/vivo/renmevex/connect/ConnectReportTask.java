/*
 * Builds and posts a report describing this device to the host named in a scanned connection URL,
 * on whatever thread runs it. It reads the session id from the URL's "sid" parameter and gathers
 * the device's IPv4 addresses. It wraps them with device details into JSON and hands the POST to
 * HttpProxyRequest, with a ConnectReportCallback for the reply. An empty URL makes the run do
 * nothing.
 */
package com.vivo.renmevex.connect;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.http.HttpEnum;
import com.vivo.renmevex.common.http.HttpProxyRequest;
import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.util.AppUtils;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.renmevex.util.NetworkAddressUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

class ConnectReportTask implements Runnable {
    public final ConnectModel connectModel;

    public final String url;

    public ConnectReportTask(ConnectModel connectModel, String url) {
        this.connectModel = connectModel;
        this.url = url;
    }

    @Override
    public void run() {
        String url = this.url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String sessionId = uri.getQueryParameter("sid");
            String connectionId = AppUtils.generateSessionId();
            String localIp = AppUtils.getLocalIpAddress();
            String extWifiIp = "";
            try {
                WifiManager wifiManager = (WifiManager) MibeRaApplication.instance.getApplicationContext()
                        .getSystemService("wifi");
                LinkProperties properties = null;
                try {
                    // getLinkPropertiesForExtWifi is reached by reflection, so any failure to find
                    // or call it just leaves properties null and extWifiIp empty.
                    properties = (LinkProperties) WifiManager.class
                            .getDeclaredMethod("getLinkPropertiesForExtWifi", null).invoke(wifiManager, null);
                } catch (Exception e) {
                    CastCommonUtils.logWarnWithException(e, "q", "Disconnect ext-Wifi failed");
                }
                if (properties != null) {
                    List<LinkAddress> linkAddresses = properties.getLinkAddresses();
                    // The second link address is the one taken, so fewer than two entries leave
                    // extWifiIp empty.
                    if (linkAddresses != null && linkAddresses.size() >= 2) {
                        LinkAddress linkAddress = properties.getLinkAddresses().get(1);
                        if (linkAddress != null) {
                            InetAddress inetAddress = linkAddress.getAddress();
                            if (inetAddress != null) {
                                extWifiIp = inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CastLog.e("NetWorkUtils", "Get getLinkPropertiesForExtWifi IP error.", e);
            }
            // The plain IPv4 lookup is only a fallback when both earlier sources are empty; if
            // only extWifiIp was found, phoneIp stays the empty localIp.
            String phoneIp = TextUtils.isEmpty(extWifiIp) && TextUtils.isEmpty(localIp)
                    ? NetworkAddressUtils.getIpv4Address() : localIp;
            // The list always starts with exactly these two entries, even when either one is an
            // empty string.
            ArrayList<String> ipList = new ArrayList<>();
            ipList.add(phoneIp);
            ipList.add(extWifiIp);
            // knownIps holds only those first two entries, so an interface address equal to either
            // of them is not added again.
            HashMap<String, Integer> knownIps = new HashMap<>();
            for (String ip : ipList) {
                knownIps.put(ip, 1);
            }
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        // Loopback and IPv6 addresses are skipped; only non-loopback IPv4
                        // addresses are appended after the first two entries.
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            String hostAddress = address.getHostAddress();
                            if (!knownIps.containsKey(hostAddress)) {
                                ipList.add(hostAddress);
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
            // The report goes to the same scheme and host as the scanned URL, with the query
            // dropped and the path replaced by /scan/reportPhone.
            String reportUrl = uri.buildUpon().clearQuery().path("/scan/reportPhone").build().toString();
            String userName = "renmevex";
            if (!TextUtils.isEmpty("renmevex")) {
                int flag = DeviceInfo2.ZERO;
                userName = "gameast";
            }
            HashMap<String, Object> device = new HashMap<>();
            device.put("deviceName", DeviceInfo2.getMarketModelName());
            device.put("userName", userName);
            device.put("ip", ipList);
            device.put("deviceType", CastUtils.isVivoPad() ? "pad" : "phone");
            device.put("connectionId", connectionId);
            device.put("bleId", MibeRaApplication.instance.bluetoothAddress);
            HashMap<String, Object> body = new HashMap<>();
            body.put("sid", sessionId);
            // The device map is serialized on its own and stored as a JSON string, so the outer
            // body carries "device" as an encoded string beside "sid", not as a nested object.
            body.put("device", MibeRaApplication.instance.gson.toJson(device));
            String json = MibeRaApplication.instance.gson.toJson(body);
            new HttpProxyRequest(HttpEnum.OKHTTP).postRequest(reportUrl, json, new ConnectReportCallback());
        }
    }
}
