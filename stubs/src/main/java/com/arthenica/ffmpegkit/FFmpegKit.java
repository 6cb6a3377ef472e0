// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), written for this project: runs the host's ffmpeg
// (Debian's) on the same arguments and reports its exit code and output as the session.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FFmpegKit {

    private FFmpegKit() {
    }

    /** Runs ffmpeg synchronously; the command is split as FFmpegKit does (spaces, with '…' or "…" quoting). */
    public static FFmpegSession execute(String command) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.addAll(parseArguments(command));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                in.transferTo(out);
            }
            return new FFmpegSession(new ReturnCode(p.waitFor()), out.toString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new FFmpegSession(new ReturnCode(1), String.valueOf(e));
        }
    }

    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        boolean any = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    cur.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                any = true;
            } else if (c == ' ') {
                if (any || cur.length() > 0) {
                    args.add(cur.toString());
                }
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
            }
        }
        if (any || cur.length() > 0) {
            args.add(cur.toString());
        }
        return args;
    }
}
