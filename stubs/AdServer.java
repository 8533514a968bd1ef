// Stand-in for the ad service, which is not rebuilt here: a plain static file server over
// stubs/ads (a bar image and a link for each bar), on this machine only.
// Run from the project's root: java stubs/AdServer.java [port], port 8765 by default, the one
// SurfingGirl.jad's Ad-Server names.

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer
{
    public static void main(final String[] args) throws Exception
    {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            final Path file = Paths.get("stubs/ads", exchange.getRequestURI().getPath());
            if (Files.isRegularFile(file))
            {
                final byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(body);
                }
            }
            else
            {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("ad server on http://localhost:" + port + "/");
    }
}
