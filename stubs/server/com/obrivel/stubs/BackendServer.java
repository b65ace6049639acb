package com.obrivel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback over a data
 * folder. GET /KIND answers the records of KIND.xml whose fields equal every query parameter;
 * GET /cataloguedb?id=N builds the SQLite file of catalogue_N.sql and sends it zipped;
 * POST /registerdevice records the form's token; any other file of the folder is sent as it is.
 * "${server}" in the data becomes this server's address.
 */
public class BackendServer implements HttpHandler
{
    private static final Pattern RECORD = Pattern.compile("<record>.*?</record>", Pattern.DOTALL);

    private final File m_dataFolder;
    private final HttpServer m_server;
    private final List<String> m_deviceTokens = new ArrayList<String>();

    public BackendServer(File a_dataFolder) throws IOException
    {
        m_dataFolder = a_dataFolder;
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_server.createContext("/", this);
        m_server.start();
    }

    public String getUrl()
    {
        return "http://127.0.0.1:" + m_server.getAddress().getPort() + "/";
    }

    public synchronized List<String> getDeviceTokens()
    {
        return new ArrayList<String>(m_deviceTokens);
    }

    public void stop()
    {
        m_server.stop(0);
    }

    @Override
    public void handle(HttpExchange a_exchange) throws IOException
    {
        try {
            String l_kind = a_exchange.getRequestURI().getPath().substring(1);
            Map<String, String> l_params = parseForm(a_exchange.getRequestURI().getRawQuery());
            File l_records = new File(m_dataFolder, l_kind + ".xml");
            File l_file = new File(m_dataFolder, l_kind);
            if (l_kind.equals("registerdevice")) {
                String l_token = parseForm(new String(a_exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("token");
                synchronized (this) {
                    m_deviceTokens.add(l_token);
                }
                send(a_exchange, 200, "<records/>".getBytes(StandardCharsets.UTF_8));
            } else if (l_kind.equals("cataloguedb")) {
                send(a_exchange, 200, zippedCatalogue(l_params.get("id")));
            } else if (l_records.isFile()) {
                send(a_exchange, 200, records(read(l_records), l_params).getBytes(StandardCharsets.UTF_8));
            } else if (l_file.isFile()) {
                send(a_exchange, 200, Files.readAllBytes(l_file.toPath()));
            } else {
                send(a_exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(a_exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String read(File a_file) throws IOException
    {
        return new String(Files.readAllBytes(a_file.toPath()), StandardCharsets.UTF_8).replace("${server}", getUrl());
    }

    private static Map<String, String> parseForm(String a_form) throws IOException
    {
        Map<String, String> l_values = new HashMap<String, String>();
        for (String l_pair : a_form == null ? new String[0] : a_form.split("&")) {
            String[] l_parts = l_pair.split("=", 2);
            l_values.put(URLDecoder.decode(l_parts[0], "UTF-8"), l_parts.length > 1 ? URLDecoder.decode(l_parts[1], "UTF-8") : "");
        }
        return l_values;
    }

    private static String records(String a_xml, Map<String, String> a_params)
    {
        StringBuilder l_answer = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<records>\n");
        Matcher l_matcher = RECORD.matcher(a_xml);
        while (l_matcher.find()) {
            boolean l_matches = true;
            for (Map.Entry<String, String> l_param : a_params.entrySet()) {
                l_matches &= l_matcher.group().contains("<" + l_param.getKey() + ">" + l_param.getValue() + "</" + l_param.getKey() + ">");
            }
            if (l_matches) {
                l_answer.append(l_matcher.group()).append('\n');
            }
        }
        return l_answer.append("</records>\n").toString();
    }

    private byte[] zippedCatalogue(String a_id) throws Exception
    {
        File l_db = File.createTempFile("catalogue", ".db");
        l_db.delete();
        try (Connection l_connection = DriverManager.getConnection("jdbc:sqlite:" + l_db.getAbsolutePath());
             Statement l_statement = l_connection.createStatement()) {
            for (String l_sql : read(new File(m_dataFolder, "catalogue_" + Integer.parseInt(a_id) + ".sql")).split(";\\s*\n")) {
                if (!l_sql.trim().isEmpty()) {
                    l_statement.executeUpdate(l_sql);
                }
            }
        }
        ByteArrayOutputStream l_bytes = new ByteArrayOutputStream();
        try (ZipOutputStream l_zip = new ZipOutputStream(l_bytes)) {
            l_zip.putNextEntry(new ZipEntry("catalogue.db"));
            l_zip.write(Files.readAllBytes(l_db.toPath()));
        }
        l_db.delete();
        return l_bytes.toByteArray();
    }

    private static void send(HttpExchange a_exchange, int a_status, byte[] a_body) throws IOException
    {
        a_exchange.sendResponseHeaders(a_status, a_body.length == 0 ? -1 : a_body.length);
        OutputStream l_out = a_exchange.getResponseBody();
        l_out.write(a_body);
        l_out.close();
    }
}
