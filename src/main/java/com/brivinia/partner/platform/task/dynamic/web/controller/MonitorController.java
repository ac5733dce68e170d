/*
 * Answers a monitoring request by returning the text of a version.txt file in the process's
 * working directory under the map key "version". processRequest ignores its parameters, builds a
 * Response constructed with true, and stores the result of getVersion in it. getVersion returns
 * null when the file is missing or unreadable, so the map then holds a null version.
 */
package com.brivinia.partner.platform.task.dynamic.web.controller;

import com.brivinia.partner.platform.task.dynamic.annotation.Request;
import com.brivinia.partner.platform.task.dynamic.core.Response;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@Request(url = "/api/monitor/monitor-app")
public class MonitorController implements SimpleController {

  private static final Logger log = LoggerFactory.getLogger(MonitorController.class);

  @Override
  public Response processRequest(Map<String, String> params) {
    Response response = new Response(true);
    Map<String, Object> map = new HashMap<>();
    map.put("version", getVersion());
    response.setData(map);
    return response;
  }

  private String getVersion() {
    // The path is built from the user.dir property, so the file is found relative to wherever the
    // JVM was started.
    String versionFilePath = System.getProperty("user.dir") + "/version.txt";
    try (BufferedReader reader = new BufferedReader(new FileReader(versionFilePath))) {
      String firstLine = reader.readLine();
      // an empty file yields no first line
      StringBuilder versionBuilder = new StringBuilder(firstLine == null ? "" : firstLine);
      String line;
      // Later lines are appended with no separator, so lines "1.2" and ".3" give "1.2.3", and each
      // extra line is also logged.
      while ((line = reader.readLine()) != null) {
        log.info("读取版本信息多行信息:{}", line);
        versionBuilder.append(line);
      }
      return versionBuilder.toString();
    } catch (FileNotFoundException ex) {
      log.warn("版本信息文件不存在:{}", versionFilePath);
      // A missing file is logged without a stack trace and yields null rather than an exception,
      // so the response is still returned.
      return null;
    } catch (IOException e) {
      log.warn("获取版本信息出错:" + versionFilePath, e);
      return null;
    }
  }
}
