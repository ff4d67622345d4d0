/*
 * Runs command lines through a shell process started with Runtime.exec and returns the exit code,
 * standard output and error output as a CommandResult carrying the owning Shells. runCommand
 * passes one command line to openShell, which writes it to the shell's stdin behind exec;
 * runCommands feeds several lines and then exit to a single shell. In both, two StreamDrain
 * threads read stdout and stderr while the process runs, and their bytes are handed over only
 * after waitFor returns.
 */
package cn.brivovia.live.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import cn.brivovia.live.common.log.Logger2;

/**
 * <p>
 * 这是一个辅助系统Runtime.exec运行的工具版本，能够通过运行命令，直接从 标准输出中获取返回结果<br/>
 * 改版本分成两个步骤执行
 * <li>第一个步，启动一个执行命令行（/bin/sh）</li>
 * <li>第二个步使用该执行程序运行更多的命令做为系统调用</li>
 */
public class ShellCommand {
    @SuppressWarnings( "unused" )
    final Shells         owner;
    /** 默认in的名字是sh */
    private String command = "sh";

    /**
     * 默认构造器， 拥有私有包可访问类，以便能够获得拥有者的信息
     *
     * @param owner
     * @param command
     */
    public ShellCommand(Shells owner, String command) {
        this.owner = owner;
        this.command = command;
    }

    /**
     * 用来打开一个shell行,然后该进程执行
     * <p>
     * 该方法打开一个shell行（/bin/sh），并通过 exec 让该进程执行给定的命令行
     *
     * @param cmdLine
     * @return 一个被打开的进程的上下文，如果创建过程有异常时，返回一个空类型
     */
    public Process openShell(String cmdLine) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            DataOutputStream out = new DataOutputStream(process.getOutputStream());

            // Prefixing exec makes the shell replace itself with cmdLine, so the exit value and
            // streams the caller sees belong to that command; the stream is flushed but left open.
            out.writeBytes("exec " + cmdLine + "\n");
            out.flush();
        } catch ( Exception e ) {
            Logger2.error(e);
            // Any failure, including writing to a shell that has already died, yields null, which
            // runCommand treats as a shell that never started.
            process = null;
        }
        return process;
    }

    /**
     * Reads a process stream to its end on a thread of its own, so that the process never waits on
     * a full pipe; read hands over what it read once the stream has ended.
     */
    private static class StreamDrain extends Thread {
        private final InputStream in;
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        StreamDrain(InputStream in) {
            this.in = in;
            // The thread starts as soon as the drain is built, so reading begins before any caller
            // waits on the process.
            start();
        }

        @Override
        public void run() {
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            } catch ( IOException e ) {
                Logger2.error(e);
            }
        }

        InputStream read() throws InterruptedException {
            // join blocks until the stream has ended, so the returned stream holds the whole
            // output, or the bytes gathered before a read error.
            join();
            return new ByteArrayInputStream(bytes.toByteArray());
        }
    }

    /**
     * <p>
     * 读进程流（process的inputstream）的私有类方法，如果发生异常，那么将会返回空
     *
     * @param in
     *            使用进程的inputstream 来初始化该流
     * @return 读到的流的内容，如果发生了任何问题返回null
     */
    private String readStream(InputStream in) {
        StringBuffer sBuffer = null;
        DataInputStream dis = new DataInputStream(in);
        try {
            // On the ByteArrayInputStream that StreamDrain.read supplies, available is the count
            // of unread bytes, so every line is read and joined with \n: bytes "a\nb\n" give
            // "a\nb". Empty output gives null rather than an empty string.
            if ( dis.available() > 0 ) {

                String str = dis.readLine();
                sBuffer = new StringBuffer(str);
                while( dis.available() > 0 )
                    sBuffer.append("\n").append(dis.readLine());

            }
            dis.close();
        } catch ( Exception e ) {
            Logger2.error(e);
        }

        return sBuffer != null ? sBuffer.toString() : null;
    }

    /**
     * 执行该命令行（调整该方法的返回值类型和参数参数类型）
     *
     * @param command
     *            标准命令（这里是没有参数的方法体）
     * @return 结果值
     */
    public CommandResult runCommand( String command ) {
        Process proc = openShell(command);
        String message = null;
        String errorMessage = null;
        Integer exitValue = null;
        if ( proc != null ) {
            try {

                // Both streams are drained while the process runs, so a full pipe can't stop it,
                // and read once it has exited. exitValue stays null if the shell could not start
                // or the wait was interrupted.
                StreamDrain out = new StreamDrain(proc.getInputStream()), err = new StreamDrain(proc.getErrorStream());
                exitValue = proc.waitFor();
                message = readStream(out.read());
                errorMessage = readStream(err.read());
            } catch ( InterruptedException e ) {
                Logger2.error(e);
            } catch ( NullPointerException e ) {
                Logger2.error(e);
            }
        }
        return new CommandResult(owner, exitValue, message, errorMessage);
    }

    public CommandResult runCommands(String[] commands, boolean isNeedResultMsg) {

        // Stays -1 when commands is empty or when an exception occurs before waitFor returns.
        int result = -1;
        if ( commands == null || commands.length == 0 ) {
            return new CommandResult(owner, result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(command);
            // The drains start before any command is written, so output produced during the writes
            // can't fill a pipe and stall the shell.
            StreamDrain out = new StreamDrain(process.getInputStream()), err = new StreamDrain(process.getErrorStream());

            os = new DataOutputStream(process.getOutputStream());
            for( String command : commands ) {
                if ( command == null )
                    continue;

                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The shell's stdin stays open until the finally block, so without this exit line the
            // shell would keep waiting for input and waitFor would not return.
            os.writeBytes("exit\n");
            os.flush();

            result = process.waitFor();
            // When output is not wanted, the drains still empty the pipes, but their bytes are
            // dropped and both messages stay null.
            if ( isNeedResultMsg ) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(out.read(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(err.read(), "UTF-8"));
                String s;
                // readLine strips line breaks and they are not added back, so output "a\nb\n"
                // becomes "ab".
                while( ( s = successResult.readLine() ) != null )
                    successMsg.append(s);
                while( ( s = errorResult.readLine() ) != null )
                    errorMsg.append(s);
            }
        } catch ( Exception e ) {
            Logger2.error(e);
        } finally {
            try {
                if ( os != null ) {
                    os.close();
                }
                if ( successResult != null ) {
                    successResult.close();
                }
                if ( errorResult != null ) {
                    errorResult.close();
                }
            } catch ( IOException e ) {
                Logger2.error(e);
            }

            if ( process != null ) {
                // destroy runs whether or not waitFor finished, so it also ends a shell that an
                // exception left running.
                process.destroy();
            }
        }
        return new CommandResult(owner, result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }
}
