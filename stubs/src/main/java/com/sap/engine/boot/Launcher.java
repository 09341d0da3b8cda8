/*
 * Stand-in for the engine: starts the Development Server service, then its NWDI repository service,
 * as the engine does and serves the engine's telnet shell on standard input and output.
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import com.sap.di.sdic.local.LocalDiManagerFactory;
import com.sap.ds.core.container.impl.DevelopmentServerFrame;
import com.sap.ds.core.requests.ServiceRequestServlet;
import com.sap.ds.nwdi.repository.frame.RepositoryRuntimeFrame;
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
import com.sap.engine.frame.container.runtime.RuntimeConfiguration;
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
import com.sap.engine.services.file.LocalFileTransfer;
import com.sap.engine.services.timeout.TimeoutManager;

public class Launcher {

	/** The service's name in the engine. */
	private static final String SERVICE = "developmentserver";

	/** The NWDI repository service's name in the engine. */
	private static final String REPOSITORY = "devserver_repository";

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

	/** Starts the services as the engine does, with the settings given and the shell given. */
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
		naming.rebind("tc~di~sdic~srv", new LocalDiManagerFactory());

		// class loaders by application name; the service itself is on the class path
		Map<String, ClassLoader> loaders = new ConcurrentHashMap<>();
		loaders.put("service:" + SERVICE, Launcher.class.getClassLoader());
		loaders.put("service:" + REPOSITORY, Launcher.class.getClassLoader());
		ConfigurationStore configurations = new ConfigurationStore(new File(work, "config"));
		DeployContainerRegistry deploy = new DeployContainerRegistry(configurations, loaders);
		shell.deployService = new DeployService(deploy, configurations);
		naming.rebind("deploy", shell.deployService);
		naming.rebind("file", new LocalFileTransfer());

		Map<String, Object> interfaces = new ConcurrentHashMap<>();
		interfaces.put("container", deploy);
		interfaces.put("shell", shell);
		interfaces.put("security", (SecurityContext) () -> Runnable::run);

		// The thread system here ignores whether a system thread is asked for and starts a new
		// thread for each task, where the engine runs tasks on its own pooled threads.
		ApplicationServiceContext context = new ServiceContext(
				new Cluster(new Monitor(System.getProperty("SAPSYSTEMNAME"), () -> SERVER_ID), new LocalMessages()),
				new Container(new Registry(interfaces)),
				new Core(configurations, loaders::get,
						(task, system) -> new Thread(task).start()),
				new State(serviceProperties(SERVICE, settings), new ServiceFiles(new File(work, "persistent"), "persistent/")));
		shell.state = (State) context.getServiceState();

		ApplicationServiceFrame frame = new WebContainer(new DevelopmentServerFrame(),
				Integer.parseInt(settings.getProperty("ds.http.port", "0")));
		frame.start(context);

		// the NWDI repository service: its own properties and files, the engine's parts shared
		ApplicationServiceFrame repository = new RepositoryRuntimeFrame();
		try {
			repository.start(new ServiceContext(context.getClusterContext(), context.getContainerContext(),
					context.getCoreContext(), new State(serviceProperties(REPOSITORY, settings), new ServiceFiles(
							new File(work, "persistent/" + REPOSITORY), "persistent/" + REPOSITORY + "/"))));
		} catch (ServiceException e) {
			frame.stop();
			throw e;
		}
		return new Services(frame, repository);
	}

	/** The service's default properties, with the values the settings give for any of them. */
	private static Properties serviceProperties(String service, Properties settings) throws IOException {
		Properties properties = resourceProperties(service + ".properties");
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

	/** The services started, stopped in reverse order. */
	record Services(ApplicationServiceFrame... frames) implements ApplicationServiceFrame {

		public void start(ApplicationServiceContext context) {
		}

		public void stop() {
			for (int i = frames.length - 1; i >= 0; i--)
				frames[i].stop();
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

		/**
		 * Group and node type are ignored, and the message goes at once, on the sender's thread,
		 * to this node's own listener. With no listener it is dropped. In the engine, group and
		 * node type choose the receiving nodes of the cluster.
		 */
		public void send(int group, byte nodeType, int messageType, byte[] message, int offset, int length) {
			if (listener() != null)
				listener().receive(SERVER_ID, messageType, message, offset, length);
		}

		/**
		 * The timeout is not applied: the call waits for the listener's answer however long it
		 * takes, so no partial answer can come. With no listener the answer is empty. The engine
		 * gives up on nodes that do not answer within the timeout.
		 */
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

		/**
		 * The listener is only stored: no container events are ever sent to it, whereas the engine
		 * notifies it as services and interfaces come and go.
		 */
		public synchronized void registerContainerEventListener(ContainerEventListener listener) {
			containerEventListener = listener;
		}

		/**
		 * A change of service properties online, key-value pairs in one step (a last key without
		 * value is set empty): the registered runtime configuration applies the new values or
		 * refuses them.
		 */
		void set(String[] arguments) {
			RuntimeConfiguration configuration;
			synchronized (this) {
				configuration = (RuntimeConfiguration) runtimeConfiguration;
			}
			if (arguments.length == 0 || configuration == null) {
				System.out.println(configuration == null ? "No runtime configuration is registered" : "Usage: set <key> <value> [<key> <value> ...]");
				return;
			}
			Properties changed = new Properties();
			StringJoiner keys = new StringJoiner(", ", arguments.length > 2 ? "Properties " : "Property ", "");
			for (int i = 0; i < arguments.length; i += 2) {
				changed.setProperty(arguments[i], i + 1 < arguments.length ? arguments[i + 1] : "");
				keys.add(arguments[i]);
			}
			try {
				configuration.updateProperties(changed);
				properties.putAll(changed);
				System.out.println(keys + " set");
			} catch (ServiceException | RuntimeException e) {
				System.out.println(keys + " not set: " + e.getMessage());
			}
		}

		/**
		 * The engine's monitoring: calls the methods of the registered management interface, all
		 * without parameters where no arguments are given, else the method named with the text
		 * arguments that follow, and prints each value.
		 */
		void monitor(String[] arguments) {
			ManagementInterface managed;
			synchronized (this) {
				managed = managementInterface;
			}
			if (managed == null) {
				System.out.println("No management interface is registered");
				return;
			}
			String[] values = Arrays.copyOfRange(arguments, Math.min(1, arguments.length), arguments.length);
			boolean called = false;
			for (Class<?> type : managed.getClass().getInterfaces()) {
				if (!ManagementInterface.class.isAssignableFrom(type))
					continue;
				Method[] methods = type.getMethods();
				Arrays.sort(methods, Comparator.comparing(Method::getName));
				for (Method method : methods) {
					if (arguments.length == 0 ? method.getParameterCount() > 0
							: !method.getName().equals(arguments[0]) || method.getParameterCount() != values.length
									|| !Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals))
						continue;
					called = true;
					try {
						Object value = method.invoke(managed, (Object[]) values);
						System.out.println(method.getName() + " = "
								+ (value instanceof Object[] ? Arrays.deepToString((Object[]) value) : value));
					} catch (IllegalAccessException | InvocationTargetException e) {
						System.out.println(method.getName() + " failed: "
								+ (e.getCause() == null ? e : e.getCause()));
					}
				}
			}
			if (!called)
				System.out.println("Usage: monitor [<method> [<argument> ...]]");
		}
	}

	/**
	 * The service's files: class-path resources under the path given; a file asked for as File is
	 * copied into the folder given.
	 */
	record ServiceFiles(File folder, String path) implements PersistentContainer {

		public InputStream getPersistentEntryStream(String name, boolean global) throws ServiceException {
			InputStream in = Launcher.class.getClassLoader().getResourceAsStream(path + name);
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

	/** The telnet shell: registered commands, help, deploy, undeploy, monitor, set and exit, one line of standard input at a time. */
	public static class Shell implements ShellInterface {

		private static final Environment ENVIRONMENT = new Environment() {
		};

		private final Map<Integer, Command[]> registrations = new LinkedHashMap<>();
		private int lastId;
		/** The engine's deploy and undeploy. */
		private DeployService deployService;
		/** The engine's monitoring of the service and its property changes. */
		private State state;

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

		/** The rest of the shell's input, a line at each read: the lines a command does not read stay the shell's. */
		private static InputStream rest(BufferedReader in) {
			return new InputStream() {
				private byte[] line = {};
				private int next;

				public int read() throws IOException {
					byte[] one = new byte[1];
					return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
				}

				public int read(byte[] bytes, int offset, int length) throws IOException {
					if (next == line.length) {
						String text = in.readLine();
						if (text == null)
							return -1;
						line = (text + "\n").getBytes();
						next = 0;
					}
					int count = Math.min(length, line.length - next);
					System.arraycopy(line, next, bytes, offset, count);
					next += count;
					return count;
				}
			};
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
				else if (words[0].equals("monitor"))
					state.monitor(arguments);
				else if (words[0].equals("set"))
					state.set(arguments);
				else if (command == null)
					System.out.println("Unknown command " + line.trim() + "; help lists the commands");
				else
					try {
						command.exec(ENVIRONMENT, rest(in), System.out, arguments);
					} catch (RuntimeException e) {
						e.printStackTrace(System.out);
					}
				System.out.flush();
			}
		}
	}
}
