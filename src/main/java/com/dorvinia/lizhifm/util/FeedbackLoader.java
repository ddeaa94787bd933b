/*
 * Loads feedback categories and the problems under each category. It prefers the JSON file at
 * FeedbackFiles.feedbackFilePath and otherwise uses the strings built into FeedbackConfig. Both
 * file and asset reads go through readTextStream, which joins the lines and strips whitespace. A
 * read that fails yields an empty or null string, and parseFeedbackJson and
 * getCategoryWithProblems treat that as the signal to fall back. getCategoryWithProblems then
 * decodes the category list and the problem map with Gson, and picks out the entries for a single
 * category id.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.commonbusiness.common.models.feedback.FeedbackConfig;
import com.dorvinia.lizhifm.model.FeedbackCategory;
import com.dorvinia.lizhifm.model.FeedbackProblem;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FeedbackLoader {
    /**
     * 从文件中将json字符串读出来
     */
    public static String readFileText(String filePath) {
        // Starts as the empty string so that a missing file returns "" rather than null, which the
        // callers treat as "use FeedbackConfig".
        String feedbackJson = "";
        File file = new File(filePath);
        try {
            // FileReader is wrapped directly; readTextStream closes it in its finally block.
            feedbackJson = readTextStream(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return feedbackJson;
    }

    /**
     * 从文件流中将json字符串读出来
     */
    private static String readTextStream(InputStreamReader inputStreamReader) {
        BufferedReader reader = null;
        // StringBuffer's synchronisation is not needed here, because the buffer never leaves this
        // method.
        StringBuffer buffer = new StringBuffer();
        String str;
        try {
            reader = new BufferedReader(inputStreamReader);
            // Lines are appended with no separator. The later whitespace removal then also strips
            // spaces inside JSON string values, so "a b" in the file becomes "ab".
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        // 去除字符串中的空格,回车,换行符,制表符
        return buffer.toString().replaceAll("\\s*|\t|\r|\n", "");
    }

    /**
     * 将json字符串解析
     */
    private static JSONObject parseFeedbackJson(String feedbackJsonStr) {
        JSONObject feedbackResponse = null;
        try {
            // Both an empty string and null (from a failed asset read) take the FeedbackConfig
            // branch.
            if (!TextUtils.isEmpty(feedbackJsonStr)) {
                // 优先从文件中读取
                feedbackResponse = NBSJSONObjectInstrumentation.init(feedbackJsonStr);
                LogUtils.debug("feedback data: from file");
            } else {
                String feedbackCategory = FeedbackConfig.categoryJson;
                String feedbackProblems = FeedbackConfig.problemsByCategory;

                // 否则直接从FeedbackConfig读取
                feedbackResponse = new JSONObject();
                // The category and problem data are stored as JSON strings, not parsed arrays or
                // objects, which matches how getCategoryWithProblems reads them back with
                // optString.
                feedbackResponse.put("category", feedbackCategory);
                feedbackResponse.put("problem", feedbackProblems);
                LogUtils.debug("feedback data: from Feedback.class");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedbackResponse;
    }

    /**
     * 从文件中读取数据
     */
    public static JSONObject loadFeedbackFromFile(Context context) {
        return parseFeedbackJson(readFileText(FeedbackFiles.feedbackFilePath));
    }

    /**
     * 直接从Assets文件夹中读取反馈类型的json文件
     */
    public static JSONObject loadCategoryFromAssets(Context context) {
        // Stays null if the asset cannot be opened, which makes parseFeedbackJson fall back to
        // FeedbackConfig.
        String feedbackJsonStr = null;
        try {
            AssetManager am = context.getAssets();
            feedbackJsonStr =
                    readTextStream(new InputStreamReader(am.open("feedback/feedback_category.json")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parseFeedbackJson(feedbackJsonStr);
    }

    /**
     * 根据问题分类ID获取问题分类内容及分类下的问题列表
     */
    public static JSONObject getCategoryWithProblems(int cid) {
        // Returned even when parsing fails, so callers get an object that may lack one or both
        // keys.
        JSONObject result = new JSONObject();
        // 获取异常分类信息
        String feedbackJson = readFileText(FeedbackFiles.feedbackFilePath);
        Gson mGson = new Gson();
        String categoryJson;
        String problemJson;
        try {
            // Uses the same rule as parseFeedbackJson: a non-empty file wins, otherwise
            // FeedbackConfig supplies both strings.
            if (!TextUtils.isEmpty(feedbackJson)) {
                JSONObject feedbackJsonObject = NBSJSONObjectInstrumentation.init(feedbackJson);
                categoryJson = feedbackJsonObject.optString("category");
                problemJson = feedbackJsonObject.optString("problem");

                LogUtils.debug("feedback data: from file");
            } else {
                categoryJson = FeedbackConfig.categoryJson;
                problemJson = FeedbackConfig.problemsByCategory;

                LogUtils.debug("feedback data: from Feedback.class");
            }

            // The anonymous TypeToken subclass keeps the generic List<FeedbackCategory> type,
            // which Gson needs to build FeedbackCategory elements.
            final Type categoryListType = new TypeToken<List<FeedbackCategory>>() {
            }.getType();
            List<FeedbackCategory> categoryList =
                    (List<FeedbackCategory>) NBSGsonInstrumentation.fromJson(mGson, categoryJson, categoryListType);
            FeedbackCategory targetCategory = null;
            // Linear search that stops at the first match, so a duplicate cid resolves to the
            // earliest entry.
            for (FeedbackCategory feedbackCategory : categoryList) {
                if (feedbackCategory.cid == cid) {
                    targetCategory = feedbackCategory;
                    break;
                }
            }

            // The value is a FeedbackCategory object, not JSON. With no match it is null, and
            // org.json's put with null removes the key, so "categoryItem" is absent.
            result.put("categoryItem", targetCategory);

            // Gson turns the JSON object's keys into Integer, so problemMap.get(cid) matches after
            // cid is autoboxed; for example a key "3" matches cid 3.
            final Type problemMapType = new TypeToken<Map<Integer, List<FeedbackProblem>>>() {
            }.getType();
            Map<Integer, List<FeedbackProblem>> problemMap =
                    (Map<Integer, List<FeedbackProblem>>) NBSGsonInstrumentation.fromJson(mGson, problemJson, problemMapType);
            // When the cid has no entry, the value is null and "problemList" is left out of the
            // result.
            result.put("problemList", (ArrayList) problemMap.get(cid));
        } catch (JSONException e) {
            // Only JSONException is caught here; Gson or lookup failures propagate to the caller.
            LogUtils.error(e.getMessage());
        }

        return result;
    }
}
