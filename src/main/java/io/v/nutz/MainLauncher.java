/*
 * Starts the NutzBoot application and passes the command-line arguments through to it.
 */
package io.v.nutz;

import org.nutz.boot.NbApp;

public class MainLauncher {
	public static void main(String[] args) throws Exception {
		new NbApp().setArgs(args).run();
	}
}
