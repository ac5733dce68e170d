package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

/**
 * Stand-in for the FengZe sales-upload endpoint (SalesUpload.ashx). It takes one sale as JSON and
 * answers {"code":"1","status":"success"}, or code "0" and status "fail" with a msg when a field
 * the sale needs is missing or when its Docno is listed in fail_docnos.txt in its folder (one a
 * line, or * for every sale) - the way a tester makes it refuse.
 */
class FengZe extends StandInHandler {

    private static final List<String> REQUIRED = List.of("Appid", "Mallid", "Storecode", "Docno", "Salesdate", "Salestime", "Netamt");

    FengZe(Path dataDir) {
        super(dataDir);
    }

    @Override
    Reply handle(Request request) throws Exception {
        if (!"/SalesUpload.ashx".equals(request.path)) {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject sale = JSON.parseObject(request.body);
        for (String field : REQUIRED) {
            if (sale == null || sale.getString(field) == null || sale.getString(field).isEmpty()) {
                return answer("0", "fail", "missing " + field);
            }
        }
        for (String list : List.of("Salesdetails", "Itemdetails")) {
            JSONArray lines = sale.getJSONArray(list);
            if (lines == null || lines.isEmpty()) {
                return answer("0", "fail", "missing " + list);
            }
        }
        List<String> failing = lines("fail_docnos.txt");
        if (failing.contains("*") || failing.contains(sale.getString("Docno"))) {
            return answer("0", "fail", "refused (fail_docnos.txt)");
        }
        return answer("1", "success", "ok");
    }

    private static Reply answer(String code, String status, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("status", status);
        answer.put("msg", msg);
        return json(answer.toJSONString());
    }
}
