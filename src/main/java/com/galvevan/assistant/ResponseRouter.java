/*
 * Turns a parsed server reply into the next dialog step. routeResponse maps the "where" field of
 * "coming" to a handler: category and common replies carry an action node for processAction, a
 * detail reply carries a parameter answer for processParam, and a beginning reply goes straight to
 * the host. processAction scans the alert text and operation inputs for [name] contacts and
 * {param} placeholders. It asks for each missing piece through promptParam and calls
 * executeOperation once none remain. The node being filled lives in AssistantState.currentNode,
 * where each answer is merged before processAction runs on it again.
 */
package com.galvevan.assistant;

import android.util.Log;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.almedor.MobilAsistan.util.JsonUtils;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;

class ResponseRouter {
    /* ROUTES TO PROPER HANDLER FROM SERVER REPONSE */
    /* WHERE indicates the caller method id */
    protected void routeResponse(JSONObject json, JSONObject coming) {
        // An unknown "where" leaves op at -1, so nothing runs and the host gets no event; a
        // missing "where" or "result" sends a null event instead.
        try {
            int op = -1;
            String where = "/api/" + coming.getString("where");
            switch (where) {
                case "/api/getCommon":
                    op = 2;
                    break;
                case "/api/getDetail":
                    op = 1;
                    break;
                case "/api/getCategory":
                    op = 0;
                    break;
                case "/api/getBeginning":
                    op = 3;
                    break;
            }

            switch (op) {
                /* get category */
                case 0:
                    // Category replies clear any pending VoiceManager, and the host gets the whole
                    // result after processAction, or at once when there are no "details".
                    VoiceManager.pendingManager = null;
                    JSONObject result = json.getJSONObject("result");

                    if (result.has("details")) {
                        JSONObject details = result.getJSONObject("details");
                        String category = JsonUtils.getJsonString(details.toString(),"category");
                        if (category!=null) Tracking.onServerResponseTag(category);
                        processAction(details);
                    }
                    VoiceConfig.host.dispatchEvent(result);
                    break;
                /* get detail */
                case 1:
                    JSONObject jsonDetails = json.getJSONObject("result");
                    String type = JsonUtils.getJsonString(jsonDetails.toString(),"type");
                    if (type!=null) Tracking.onServerResponseType(type);
                    processParam(jsonDetails);
                    break;
                // Common replies reach the host before processAction, the reverse of the category
                // order.
                case 2:
                    JSONObject jsonCommon = json.getJSONObject("result");
                    VoiceConfig.host.dispatchEvent(jsonCommon);
                    processAction(jsonCommon);
                    break;
                case 3:
                    JSONArray jsonBegOperations = json.getJSONArray("result");
                    VoiceConfig.host.dispatchEvent(jsonBegOperations);
                    break;
            }
        }
        catch (JSONException e) {
            VoiceConfig.host.dispatchEvent(null);
        }
    }

    /* PROCESS PARAM STRUCTURE FROM SERVER RESPONSE */
    protected void processParam(JSONObject json)
            throws JSONException {
        // An option field comes from the first "name." in the node text: with name "city" and node
        // text holding {city.code}, the part after "city." is "code}…", which is cut at "}" to
        // "code". {city.code} then gets the selected value's "code" and {city} its "text".
        String paramName = json.getString("name");
        String paramOption = null;
        String paramOptionKey = null;
        String currentNode = "";

        if(AssistantState.currentNode != null) currentNode = AssistantState.currentNode.toString();
        if (currentNode.contains(paramName + ".")) {
            String afterName = currentNode.split(paramName + Pattern.quote("."))[1];
            String optionField = afterName.split(Pattern.quote("}"))[0];

            paramOption = extractValue(json,optionField);

            if (paramOption!=null) paramOptionKey=paramName + "." + optionField;
        }

        String paramValue = extractValue(json,null);

        // With no text value, an option value alone still completes the node. Otherwise retries
        // decides: the first question set it to 1, so one repeat is asked (2), and a second empty
        // answer resets the dialog and ends the session.
        if (paramValue == null) {
            if (paramOption!=null){
                AssistantState.retries = 0;
                AssistantState.currentText = null;
                AssistantState.currentParamName = null;
                if (AssistantState.currentNode != null) {
                    AssistantState.currentNode = VoiceJsonUtils.replaceInJson(AssistantState.currentNode, "{" + paramOptionKey + "}", paramOption);
                    processAction(AssistantState.currentNode);
                }
            }
            else if (AssistantState.retries < 2) {
                if (AssistantState.currentNode != null) askParam(AssistantState.currentNode, paramName);
            }else {
                AssistantState.reset();
                VoiceConfig.dialogState = DialogState.NONE;
                VoiceConfig.host.endSession();
            }
        } else {
            AssistantState.retries = 0;
            AssistantState.currentText = null;
            AssistantState.currentParamName = null;
            if (AssistantState.currentNode != null) {
                AssistantState.currentNode = VoiceJsonUtils.replaceInJson(AssistantState.currentNode, "{" + paramName + "}", paramValue);
                // The raw parameter object replaces its entry in the node's params, which must
                // exist or this throws.
                AssistantState.currentNode.getJSONObject("params").put(paramName,json);

                if (paramOption!=null){
                    AssistantState.currentNode = VoiceJsonUtils.replaceInJson(AssistantState.currentNode, "{" + paramOptionKey + "}", paramOption);
                }
                processAction(AssistantState.currentNode);
            }
        }
    }

    /**
     * For an "array" parameter the last value marked "selected" wins, since the loop does not stop
     * early; for any other type the first value is used if it has "text". The option field is used
     * when present, else "text", and an empty result becomes null.
     */
    private String extractValue(JSONObject json,String  option)
            throws JSONException {
        String paramType = json.getString("type");
        String paramValue = null;
        if (json.has("values")) {
            JSONArray values = json.getJSONArray("values");
            if (paramType.equals("array")) {
                for (int i = 0; i < values.length(); i++) {
                    JSONObject value = values.getJSONObject(i);

                    if (value.has("selected")) {
                        if (option != null && value.has(option)){
                            paramValue = value.getString(option);
                        }
                        else{
                            paramValue = value.getString("text");
                        }
                    }
                }
            } else if (values.length() > 0 && values.getJSONObject(0).has("text")) {
                if (option != null && values.getJSONObject(0).has(option)){
                    paramValue = values.getJSONObject(0).getString(option);
                }
                else{
                    paramValue = values.getJSONObject(0).getString("text");
                }
            }
        }

        if(paramValue == null || paramValue.isEmpty()) return null;
        return paramValue;
    }

    /* PROCESS ACTION STRUCTURE FROM SERVER RESPONSE */
    protected void processAction(JSONObject jsonNode) throws JSONException {

        // currentNode is set first, so answers and the host see this node even when the method
        // returns early to ask a question.
        if (jsonNode != null) {
            AssistantState.currentNode = jsonNode;
            JSONObject jsonAction = jsonNode.getJSONObject("action");
            String actionText = "";
            // alert
            try{
                actionText = jsonAction.getJSONObject("alert").getString("text");
            } catch (JSONException e){
                Logger.logTagged("analysesResponse", "no value for action alert text");
            }

            // operation
            if (jsonAction.has("operation")) {
                try {
                    JSONObject operation = jsonAction.getJSONObject("operation");
                    // JSONArray.join quotes string elements; the bracket and brace patterns still
                    // match inside the quotes.
                    actionText += " " + operation.getJSONArray("inputs").join(" ");
                } catch (JSONException e) {
                }
            }

            // A [letters] word, Turkish letters included, sends contacts ahead of placeholders; a
            // bracket holding spaces or digits does not count, so its placeholders are asked
            // first.
            String patternString = Pattern.quote("[") + "[A-Za-zŞşİıĞğÜüÇçÖö]+" + Pattern.quote("]");
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(actionText);
            boolean noWordsInBrackets = true;
            while (matcher.find()) {
                noWordsInBrackets = false;
            }
            if (noWordsInBrackets) {
                patternString = Pattern.quote("{") + "(.*?)" + Pattern.quote("}");
                pattern = Pattern.compile(patternString);
                matcher = pattern.matcher(actionText);

                // Only the first placeholder is asked; a dotted one such as {city.code} asks for
                // "city".
                if (matcher.find()) {
                    String param = matcher.group(1);
                    if (param.contains(".")) param = param.split(Pattern.quote("."))[0];
                    askParam(jsonNode, param);
                    return;
                }
            }

            patternString = Pattern.quote("[") + "(.*?)" + Pattern.quote("]");
            pattern = Pattern.compile(patternString);
            matcher = pattern.matcher(actionText);

            // The first [...] is the contact name. A full-name match wins; otherwise one
            // first-name match is taken, several lead to a choice (state 7), and none lead to an
            // unknown-contact prompt (state 6).
            if (matcher.find()) {
                String contactName = matcher.group(1);
                ContactResolver resolver = new ContactResolver(VoiceConfig.context);
                String number = resolver.findNumberByName(contactName);
                if ((number == null)) {
                    Set<String> numbers = resolver.findNumbersByFirstName(contactName);

                    if (1 == numbers.size())
                        number = (String) numbers.toArray()[0];
                    else if (1 < numbers.size()) {
                        VoiceConfig.ambiguousContactName = contactName;
                        promptParam(jsonNode, "contacts", 7, "Rehberinde birden fazla " + contactName + " var. Hangisini istediğini seçer misin?");
                        return;
                    }
                }

                if (number == null) {
                    VoiceConfig.unknownContactName = contactName;
                    promptParam(jsonNode, "contacts", 6, "nickName");
                }
                else {
                    Log.d("dahi", "in bekledigim yerde" + contactName + " " + number);
                    // The bracket is replaced by the number. For alert text "Call [Ali] {message}"
                    // a {letters} placeholder remains, so processAction runs again, finds no
                    // bracket word and asks for "message"; with no such placeholder the operation
                    // runs.
                    jsonNode.put("action",VoiceJsonUtils.replaceInJson(jsonAction, "[" + contactName + "]", number));

                    String patternString2 = Pattern.quote("{") + "[A-Za-z]+" + Pattern.quote("}");
                    Pattern pattern2 = Pattern.compile(patternString2);
                    Matcher matcher2 = pattern2.matcher(actionText);
                    boolean noWordsInCurlies = true;
                    while (matcher2.find()) {
                        noWordsInCurlies = false;
                    }
                    if (!noWordsInCurlies) processAction(jsonNode);
                    else executeOperation(jsonNode);
                }
            } else {
                executeOperation(jsonNode);
            }
        }
    }

    /* PROCESSES OPERATION STRUCTURE FROM SERVER RESPONSE */
    private void executeOperation(JSONObject node) throws JSONException {
        // Method and inputs go into AssistantState, each null when absent, with mode 5 until the
        // alert type changes it to 3 (confirm) or 4 (waitMessage).
        Log.d("dahi", "in toOperation");
        JSONArray inputs = null;
        String method = null;
        JSONObject action = node.getJSONObject("action");

        if (action.has("operation")) {
            JSONObject operation = action.getJSONObject("operation");
            if (operation.has("inputs")) {
                inputs = operation.getJSONArray("inputs");
            }

            if (operation.has("method")) {
                method = operation.getString("method");
            }
        }

        AssistantState.mode = 5;
        AssistantState.operationMethod = method;
        AssistantState.operationInputs = inputs;

        if (action.has("alert")) {
            JSONObject alert = action.getJSONObject("alert");
            String text = alert.optString("text", null);
            String type = "";
            if (alert.has("type")) {
                type = alert.getString("type");
            }

            // With no alert text the host gets processResponse without text at once; the type
            // checks below send nothing more.
            if (text == null) {
                VoiceConfig.dialogState = DialogState.NONE;
                VoiceConfig.host.processResponse(false, null, AssistantState.operationMethod, AssistantState.operationInputs, AssistantState.currentNode);
            }

            if (type.contentEquals("confirm")) {
                AssistantState.mode = 3;
            } else if (type.contentEquals("waitMessage")) {
                AssistantState.mode = 4;
            }

            // Confirm alerts go to confirmOperation; other alerts go to processResponse, whose
            // first argument is true only for waitMessage.
            if (text != null) {
                if (AssistantState.mode == 3) {
                    VoiceConfig.dialogState = DialogState.NONE;
                    VoiceConfig.host.confirmOperation(text, AssistantState.operationMethod, AssistantState.operationInputs);
                } else {
                    VoiceConfig.dialogState = DialogState.NONE;
                    VoiceConfig.host.processResponse((AssistantState.mode == 4), text, AssistantState.operationMethod, AssistantState.operationInputs, AssistantState.currentNode);
                }
            }
        } else {
            // Without an alert the dialog state is not changed here.
            VoiceConfig.host.processResponse(false,null, AssistantState.operationMethod, AssistantState.operationInputs, AssistantState.currentNode);
        }
    }

    /* ASKS PARAM TO THE USER */
    private void askParam(JSONObject node, String param) throws JSONException {
        // Mode 2 makes the next ApiRequestTask send the answer to getDetail along with
        // currentParam.
        promptParam(node, param, 2, null);
    }

    /* ASKS PARAM TO THE USER */
    private void promptParam(JSONObject node, String param, int newState, String custom) throws JSONException {
        // node.params must hold an object for param; otherwise the JSONException reaches
        // routeResponse and the host gets a null event. The added "name" travels with currentParam
        // in the next request.
        AssistantState.retries++;
        JSONObject params = node.getJSONObject("params");
        JSONObject jsonParam = params.getJSONObject(param);
        jsonParam.put("name", param);
        AssistantState.currentParam = jsonParam;
        AssistantState.mode = newState;
        AssistantState.currentParamName = param;

        // A null or "nickName" text means the parameter's own "question" is used, which must exist
        // or this throws.
        if (custom == null || custom.contentEquals("nickName"))
            custom = jsonParam.getString("question");

        if (custom != null) {
            // States 7 and 6 let the host pick a contact, flagged true for an ambiguous name and
            // false for an unknown one; other states speak and show the question and wait in
            // WAITING_PARAM.
            if (newState == 7){
                VoiceConfig.host.pickContact(custom,AssistantState.currentNode, VoiceConfig.ambiguousContactName,true);
            }else if (newState == 6){
                VoiceConfig.host.pickContact(custom,AssistantState.currentNode, VoiceConfig.unknownContactName, false);
            }else{
                VoiceConfig.dialogState = DialogState.WAITING_PARAM;
                VoiceManager manager = new VoiceManager(null);
                manager.speak(custom, false, true);
                if (VoiceConfig.host != null) VoiceConfig.host.displayText(custom);
            }
        }
    }
}
