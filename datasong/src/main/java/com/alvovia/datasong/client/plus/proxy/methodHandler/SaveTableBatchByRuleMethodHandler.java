/*
 * Formats each item of a list into a save map with TableHelper and the table header, validates
 * every map with the rule callback, then saves them all with one batchSaveData call and returns
 * the ids. Validation finishes for every item before anything is sent, so a single failing item
 * means nothing is saved.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.exception.DetException;
import com.alvovia.datasong.client.plus.exception.DetSaveValidatorException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.RuleCallback;
import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.TableHelper;
import com.alvovia.datasong.client.plus.utils.CollectionUtils;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.templet.view.table.TableHeaderResponseData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaveTableBatchByRuleMethodHandler extends MethodHandler {
    public SaveTableBatchByRuleMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        super(t, id, detProps, args, methodName);
    }



    @Override
    public Object doMethod() throws Exception {
        List<String> ids = null;
        DataSongDataService dataClient = this.getDatasongDataClient();
        Object obj = args[0];
        // Arguments are read by position before the list check: the header, the callback, then
        // isEdit, whose unboxing throws NullPointerException on null.
        TableHeaderResponseData tableHead = (TableHeaderResponseData) args[1];
        RuleCallback ruleCallback = (RuleCallback) args[2];
        boolean isEdit = (boolean) args[3];
        // A null first argument also fails this instanceof test and raises DetException.
        if (!(obj instanceof List)) {
            throw new DetException("the first paramater must be List");
        }
        List<Object> list = (List<Object>) obj;
        List<Map> saveMaps = new ArrayList<>();
        // An empty list skips the loop and still reaches batchSaveData, with an empty list of
        // maps.
        if (!CollectionUtils.isEmpty(list)) {
            for (Object item : list) {
                Map<String, Object> saveMap = TableHelper.saveformat(item, tableHead, ReflectUtils.getClass(t));
                String message = TableHelper.validateData(saveMap, tableHead, ruleCallback, isEdit);
                // Any result other than the exact string "success" is taken as the error message
                // and thrown.
                if (!"success".equals(message)) {
                    throw new DetSaveValidatorException(message);
                } else {
                    saveMaps.add(saveMap);
                }
            }
        }

        ids = dataClient.batchSaveData(ReflectUtils.getTableName(t), saveMaps);

        return ids;
    }
}
