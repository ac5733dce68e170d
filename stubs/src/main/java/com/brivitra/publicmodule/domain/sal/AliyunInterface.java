package com.brivitra.publicmodule.domain.sal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's Aliyun access (not served), which reads a file from object storage: this
 * one opens the link it is given, a URL (http:, file:) or a local path that a tester serves or places.
 */
@Component
public class AliyunInterface {

    public InputStream downloadFile(String link) throws IOException {
        URI uri = URI.create(link);
        return uri.getScheme() == null ? Files.newInputStream(Paths.get(link)) : uri.toURL().openStream();
    }
}
