/*
 * Formats the first argument into a save map with TableHelper and the table header, validates it
 * with the callback and edit flag, and saves it to the table mapped from t only when validation
 * returns "success". It returns the id the service assigns.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.exception.DetSaveValidatorException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.RuleCallback;
import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.TableHelper;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.templet.view.table.TableHeaderResponseData;

import java.lang.reflect.Type;
import java.util.Map;

public class SaveTableByRuleMethodHandler extends MethodHandler {
    public SaveTableByRuleMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        super(t, id, detProps, args, methodName);
    }


    @Override
    public Object doMethod() throws Exception {
        Object id = null;
        DataSongDataService dataClient = this.getDatasongDataClient();

        Object obj = args[0];
        TableHeaderResponseData tableHead = (TableHeaderResponseData) args[1];
        RuleCallback ruleCallback = (RuleCallback) args[2];
        // The fourth argument is unboxed, so a null there throws NullPointerException before any
        // formatting.
        boolean isEdit = (boolean) args[3];
        Map<String, Object> saveMap = TableHelper.saveformat(obj, tableHead, ReflectUtils.getClass(t));
        String message = TableHelper.validateData(saveMap, tableHead, ruleCallback, isEdit);
        // Any other message is thrown as DetSaveValidatorException, so nothing is written for
        // invalid data.
        if (!"success".equals(message)) {
            throw new DetSaveValidatorException(message);
        }
        id = dataClient.saveData(ReflectUtils.getTableName(t), saveMap);
        return id;
    }
}
