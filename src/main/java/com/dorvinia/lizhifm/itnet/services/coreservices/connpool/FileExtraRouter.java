/*
 * Loads extra TCP routes once, during construction, from a config file under the app's files
 * directory. readCacheFile returns the raw bytes, InAddressParser fills a list from them, and the
 * list is kept as an array in routers. extraTcpRouter then hands out that fixed array unless the
 * global ThreadUtils.extraRouterDisabled flag is set, so later edits to the file are not seen by
 * an existing instance.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.dorvinia.lizhifm.itnet.dns.InAddressParser;
import com.dorvinia.lizhifm.itnet.dns.StreamCopier;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

public class FileExtraRouter implements ExtraRouterProvider {
    static final Logger LOG = LoggerFactory.getLogger(FileExtraRouter.class);

    /**
     * Never null: starts as EMPTY and is replaced only when parsing yields at least one address.
     */
    private InAddress[] routers;

    public FileExtraRouter() {
        routers = InAddress.EMPTY;
        byte[] content = readCacheFile();
        // A missing, unreadable or zero-length file skips parsing and leaves routers as EMPTY.
        if (content != null && content.length > 0) {
            ArrayList<InAddress> addressList = new ArrayList<>();
            InAddressParser.parseAddressesWithType(addressList, content, 0, 2);
            if (addressList.size() > 0) {
                for (InAddress address : addressList) {
                    LOG.info("request resource extraTcpRouter={}", address.toString() );
                }
                routers = addressList.toArray(InAddress.EMPTY);
            }
        }
    }

    @Override
    public InAddress[] extraTcpRouter() {
        LOG.warn("DNSExtraInAddress extraTcpRouter = {}", Arrays.toString(routers));
        // The flag is read on every call, so toggling it takes effect at once, and the warn line
        // is logged whether or not the flag is set.
        return ThreadUtils.extraRouterDisabled ? InAddress.EMPTY : routers;
    }

    /**
     * Returns null when the file is absent or an I/O error occurs. The finally block closes the
     * stream even after a failed copy.
     */
    public static byte[] readCacheFile() {
        byte[] content = null;
        File cacheFile = new File(AppContext.getContext().getFilesDir() + "/dns/dns_ex_addr.cfg");
        if (cacheFile.exists()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            FileInputStream input = null;
            try {
                input = new FileInputStream(cacheFile);
                StreamCopier.copy(input, output);
                content = output.toByteArray();
            } catch (FileNotFoundException e) {
                LOG.warn("", e);
            } catch (IOException e) {
                LOG.warn("", e);
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    LOG.warn("", e);
                }
            }
        }
        return content;
    }
}
