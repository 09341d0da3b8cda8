/*
 * Stand-in for the engine: starts the Development Server service as the engine does and serves the
 * engine's telnet shell on standard input and output.
 *
 * Usage: java Launcher [settings file], default devserver.properties in the working directory.
 */
package com.sap.engine.boot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import com.sap.ds.core.container.impl.DevelopmentServerFrame;
import com.sap.ds.core.requests.ServiceRequestServlet;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ApplicationServiceFrame;
import com.sap.engine.frame.ServiceException;
import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.cluster.ClusterException;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.engine.frame.cluster.message.ListenerAlreadyRegisteredException;
import com.sap.engine.frame.cluster.message.MessageContext;
import com.sap.engine.frame.cluster.message.MessageListener;
import com.sap.engine.frame.cluster.message.MultipleAnswer;
import com.sap.engine.frame.cluster.monitor.ClusterMonitor;
import com.sap.engine.frame.container.ContainerContext;
import com.sap.engine.frame.container.event.ContainerEventListener;
import com.sap.engine.frame.container.registry.ObjectRegistry;
import com.sap.engine.frame.core.CoreContext;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.configuration.ConfigurationStore;
import com.sap.engine.frame.core.load.LoadContext;
import com.sap.engine.frame.core.thread.ThreadSystem;
import com.sap.engine.frame.state.ManagementInterface;
import com.sap.engine.frame.state.PersistentContainer;
import com.sap.engine.frame.state.ServiceState;
import com.sap.engine.interfaces.shell.Command;
import com.sap.engine.interfaces.shell.Environment;
import com.sap.engine.interfaces.security.SecurityContext;
import com.sap.engine.interfaces.shell.ShellInterface;
import com.sap.engine.services.deploy.container.DeployContainerRegistry;
import com.sap.engine.services.timeout.TimeoutManager;

public class Launcher {

	/** The service's name in the engine. */
	private static final String SERVICE = "developmentserver";

	/** The one node of the cluster. */
	private static final int SERVER_ID = 0;

	/** The system's name where the settings give no SAPSYSTEMNAME; it is the cluster's name. */
	private static final String SYSTEM_NAME = "DS";

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "devserver.properties")) {
			settings.load(in);
		}
		Shell shell = new Shell();
		ApplicationServiceFrame frame;
		try {
			frame = start(settings, shell);
		} catch (ServiceException e) {
			e.printStackTrace();
			System.exit(1);
			return;
		}
		shell.run(new BufferedReader(new InputStreamReader(System.in)));
		frame.stop();
		System.exit(0);
	}

	/** Starts the service as the engine does, with the settings given and the shell given. */
	public static ApplicationServiceFrame start(Properties settings, Shell shell) throws Exception {
		for (String key : settings.stringPropertyNames())
			System.setProperty(key, settings.getProperty(key));
		if (System.getProperty("SAPSYSTEMNAME") == null)
			System.setProperty("SAPSYSTEMNAME", SYSTEM_NAME);
		File work = new File(System.getProperty("ds.work", "work"));

		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, InMemoryContextFactory.class.getName());
		Context naming = new InitialContext();
		naming.rebind("timeout", new TimeoutManager());
		naming.rebind("jdbc/DS_IOBJ_POOL", IndexDatabase.open(
				settings.getProperty("ds.db.url", "jdbc:h2:" + new File(work, "db/index").getAbsolutePath())));
		// the NWDI client ("tc~di~sdic~srv") is bound here

		// class loaders by application name; the service itself is on the class path
		Map<String, ClassLoader> loaders = new ConcurrentHashMap<>();
		loaders.put("service:" + SERVICE, Launcher.class.getClassLoader());
		ConfigurationStore configurations = new ConfigurationStore(new File(work, "config"));
		DeployContainerRegistry deploy = new DeployContainerRegistry(configurations, loaders);
		shell.deployService = new DeployService(deploy, configurations);

		Map<String, Object> interfaces = new ConcurrentHashMap<>();
		interfaces.put("container", deploy);
		interfaces.put("shell", shell);
		interfaces.put("security", (SecurityContext) () -> Runnable::run);

		ApplicationServiceContext context = new ServiceContext(
				new Cluster(new Monitor(System.getProperty("SAPSYSTEMNAME"), () -> SERVER_ID), new LocalMessages()),
				new Container(new Registry(interfaces)),
				new Core(configurations, loaders::get,
						(task, system) -> new Thread(task).start()),
				new State(serviceProperties(settings), new ServiceFiles(new File(work, "persistent"))));

		ApplicationServiceFrame frame = new WebContainer(new DevelopmentServerFrame(),
				Integer.parseInt(settings.getProperty("ds.http.port", "0")));
		frame.start(context);
		return frame;
	}

	/** The service's default properties, with the values the settings give for any of them. */
	private static Properties serviceProperties(Properties settings) throws IOException {
		Properties properties = resourceProperties(SERVICE + ".properties");
		for (String key : properties.stringPropertyNames())
			properties.setProperty(key, settings.getProperty(key, properties.getProperty(key)));
		return properties;
	}

	/** A class-path resource as properties; none where it is missing. */
	private static Properties resourceProperties(String name) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name)) {
			if (in != null)
				properties.load(in);
		}
		return properties;
	}

	/**
	 * The engine's web container: while the frame runs, it serves the service's calls over HTTP on
	 * 127.0.0.1 at /VC/, on the port given (0: any free port).
	 */
	static class WebContainer implements ApplicationServiceFrame {

		private final ApplicationServiceFrame frame;
		private final Server server;

		WebContainer(ApplicationServiceFrame frame, int port) {
			this.frame = frame;
			server = new Server(new InetSocketAddress("127.0.0.1", port));
			ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
			handler.setContextPath("/VC");
			handler.addServlet(ServiceRequestServlet.class, "/*");
			server.setHandler(handler);
		}

		public void start(ApplicationServiceContext context) throws ServiceException {
			frame.start(context);
			try {
				server.start();
			} catch (Exception e) {
				frame.stop();
				throw new ServiceException(e);
			}
		}

		public void stop() {
			try {
				server.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			frame.stop();
		}
	}

	record ServiceContext(ClusterContext getClusterContext, ContainerContext getContainerContext,
			CoreContext getCoreContext, ServiceState getServiceState) implements ApplicationServiceContext {
	}

	record Core(ConfigurationHandlerFactory getConfigurationHandlerFactory, LoadContext getLoadContext,
			ThreadSystem getThreadSystem) implements CoreContext {
	}

	record Cluster(ClusterMonitor getClusterMonitor, MessageContext getMessageContext) implements ClusterContext {
	}

	record Monitor(String getClusterName, ClusterElement getCurrentParticipant) implements ClusterMonitor {
	}

	record Container(ObjectRegistry getObjectRegistry) implements ContainerContext {
	}

	/** Provided interfaces and service interfaces share one name space here. */
	record Registry(Map<String, Object> interfaces) implements ObjectRegistry {

		public Object getProvidedInterface(String name) {
			return interfaces.get(name);
		}

		public Object getServiceInterface(String name) {
			return interfaces.get(name);
		}
	}

	/** The messages of a cluster of one node: each message reaches the listener of this node. */
	static class LocalMessages implements MessageContext {

		private MessageListener listener;

		public synchronized void registerListener(MessageListener listener) throws ListenerAlreadyRegisteredException {
			if (this.listener != null)
				throw new ListenerAlreadyRegisteredException("A message listener is registered already");
			this.listener = listener;
		}

		public synchronized void unregisterListener() {
			listener = null;
		}

		private synchronized MessageListener listener() {
			return listener;
		}

		public void send(int group, byte nodeType, int messageType, byte[] message, int offset, int length) {
			if (listener() != null)
				listener().receive(SERVER_ID, messageType, message, offset, length);
		}

		public MultipleAnswer sendAndWaitForAnswer(int group, byte nodeType, int messageType, byte[] message,
				int offset, int length, int timeout) throws ClusterException {
			if (listener() == null)
				return new MultipleAnswer();
			try {
				return new MultipleAnswer(SERVER_ID, listener().receiveWait(SERVER_ID, messageType, message, offset, length));
			} catch (Exception e) {
				throw new ClusterException(e.toString());
			}
		}
	}

	/** The service's properties, and what the service registers with the engine. */
	static class State implements ServiceState {

		private final Properties properties;
		private final PersistentContainer files;
		private Object runtimeConfiguration;
		private ManagementInterface managementInterface;
		private ContainerEventListener containerEventListener;

		State(Properties properties, PersistentContainer files) {
			this.properties = properties;
			this.files = files;
		}

		public Properties getProperties() {
			return properties;
		}

		public PersistentContainer getPersistentContainer() {
			return files;
		}

		public synchronized void registerRuntimeConfiguration(Object configuration) {
			runtimeConfiguration = configuration;
		}

		public synchronized void unregisterRuntimeConfiguration() {
			runtimeConfiguration = null;
		}

		public synchronized void registerManagementInterface(ManagementInterface managementInterface) {
			this.managementInterface = managementInterface;
		}

		public synchronized void unregisterManagementInterface() {
			managementInterface = null;
		}

		public synchronized void registerContainerEventListener(ContainerEventListener listener) {
			containerEventListener = listener;
		}
	}

	/**
	 * The service's files: class-path resources under persistent/; a file asked for as File is
	 * copied into the folder given.
	 */
	record ServiceFiles(File folder) implements PersistentContainer {

		public InputStream getPersistentEntryStream(String name, boolean global) throws ServiceException {
			InputStream in = Launcher.class.getClassLoader().getResourceAsStream("persistent/" + name);
			if (in == null)
				throw new ServiceException(new IOException("No persistent entry " + name));
			return in;
		}

		public File getPersistentEntryFile(String name, boolean global) throws ServiceException {
			File file = new File(folder, name);
			try (InputStream in = getPersistentEntryStream(name, global)) {
				file.getParentFile().mkdirs();
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new ServiceException(e);
			}
			return file;
		}
	}

	/** The telnet shell: registered commands, help, deploy, undeploy and exit, one line of standard input at a time. */
	public static class Shell implements ShellInterface {

		private static final Environment ENVIRONMENT = new Environment() {
		};

		private final Map<Integer, Command[]> registrations = new LinkedHashMap<>();
		private int lastId;
		/** The engine's deploy and undeploy. */
		private DeployService deployService;

		public synchronized int registerCommands(Command[] commands) {
			registrations.put(++lastId, commands);
			return lastId;
		}

		public synchronized void unregisterCommands(int id) {
			registrations.remove(id);
		}

		private synchronized Command[] commands() {
			return registrations.values().stream().flatMap(Arrays::stream).toArray(Command[]::new);
		}

		private Command command(String name) {
			for (Command command : commands())
				if (command.getName().equalsIgnoreCase(name))
					return command;
			return null;
		}

		public void run(BufferedReader in) throws IOException {
			for (String line; (line = in.readLine()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (words[0].isEmpty())
					continue;
				String[] arguments = Arrays.copyOfRange(words, 1, words.length);
				Command command = command(words[0]);
				if (words[0].equals("exit"))
					return;
				if (words[0].equals("help") && arguments.length == 0)
					for (Command each : commands())
						System.out.println(each.getName() + " (" + each.getGroup() + ")");
				else if (words[0].equals("help") && command(arguments[0]) != null)
					System.out.println(command(arguments[0]).getHelpMessage());
				else if (words[0].equals("deploy") || words[0].equals("undeploy"))
					deployService.run(words[0], arguments);
				else if (command == null)
					System.out.println("Unknown command " + line.trim() + "; help lists the commands");
				else
					try {
						command.exec(ENVIRONMENT, System.in, System.out, arguments);
					} catch (RuntimeException e) {
						e.printStackTrace(System.out);
					}
				System.out.flush();
			}
		}
	}
}
