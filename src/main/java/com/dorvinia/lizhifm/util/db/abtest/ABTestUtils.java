package com.dorvinia.lizhifm.util.db.abtest;

import com.dorvinia.lizhifm.model.publicer.ABTestConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.util.db.ABTestConfigDao;

import java.util.List;

/**
 * The A/B tests this user is in, kept in the abtest_config table: the group of a test, or -1 when
 * the user is in none, and the config of a test read as a number.
 */
public class ABTestUtils {
    private static ABTestConfigDao dao;

    public static BuildTable getBuildTable() {
        return new ABTestConfigDao.ABTestConfigTable();
    }

    public static void init(DatabaseManager database) {
        dao = new ABTestConfigDao(database);
    }

    public static ABTestConfig getConfig(String testId) {
        return dao == null ? null : dao.getConfig(testId);
    }

    public static int getTestGroup(String testId) {
        ABTestConfig config = getConfig(testId);
        return config == null ? -1 : config.groupId;
    }

    /** The test's config as a whole number, or -1 when there is none or it is not a number. */
    public static int getConfigValue(String testId) {
        ABTestConfig config = getConfig(testId);
        if (config == null || config.config == null) {
            return -1;
        }
        try {
            return Integer.parseInt(config.config.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void saveConfigs(List<ABTestConfig> configs) {
        if (dao != null) {
            dao.saveConfigs(configs);
        }
    }

    /** Drops the stored tests other than these. */
    public static void deleteTestIds(String... testIds) {
        if (dao != null) {
            dao.filterInvalidConfigs(testIds);
        }
    }

    public static void clearConfigs() {
        if (dao != null) {
            dao.deleteAllConfigs();
        }
    }
}
