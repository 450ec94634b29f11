// Stand-in for the game's servers, which can't be had here: the maker's game server
// (games.example: the YoAd list and images, the ranking), its Y-coin wallet
// (wallet-host.example) and the ad service of the bundled ad SDK (ads.example: ads in turn, their
// media, and the exposure, return and share reports it records). One HTTP server answers for all
// three hosts, told apart by the Host header;
// the app reaches it through the http.proxyHost/http.proxyPort setting. Data is read from a
// folder (by default stubs/standin/data beside this file).
// Start: java stubs/standin/StandInServer.java PORT [DATA_FOLDER]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
	final HttpServer mServer;
	final File mData;
	final Map<String, Integer> mBalances = new HashMap<String, Integer>();
	/** The scores sent, each {name, score, project}. */
	final List<String[]> mScores = new ArrayList<String[]>();
	/** The ads' reply (its first line, with "ad":[] to fill) and the ads handed out in turn. */
	final List<String> mAds;
	int mNextAd = 0;
	/** The reports the ad SDK sent, each as PATH BODY, e.g. "/exposure appId=…&pid=v1". */
	public final List<String> mReports = Collections.synchronizedList(new ArrayList<String>());
	/** Every request, as HOST PATH?QUERY, the query decoded. */
	public final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

	public StandInServer(int pPort, File pData) throws IOException {
		mData = pData;
		for (String line : Files.readAllLines(new File(pData, "wallet.txt").toPath())) {
			String[] w = line.trim().split("\\s+");
			if (w.length == 2 && !w[0].startsWith("#"))
				mBalances.put(w[0], Integer.valueOf(w[1]));
		}
		mAds = Files.readAllLines(new File(pData, "ads/ads.txt").toPath());
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", pPort), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(args[0]),
				new File(args.length > 1 ? args[1] : "stubs/standin/data"));
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
	}

	/** The order's fields: "o:RY!a:amy@example.com!c:500" gives o, a and c. */
	static Map<String, String> order(String pQuery) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String field : pQuery.split("!")) {
			String[] kv = field.split(":", 2);
			if (kv.length == 2)
				fields.put(kv[0], kv[1]);
		}
		return fields;
	}

	synchronized void handle(HttpExchange pExchange) throws IOException {
		String host = pExchange.getRequestHeaders().getFirst("Host").split(":")[0];
		String path = pExchange.getRequestURI().getPath();
		String raw = pExchange.getRequestURI().getRawQuery();
		String query = raw == null ? "" : URLDecoder.decode(raw, StandardCharsets.UTF_8);
		mRequests.add(host + " " + path + (raw == null ? "" : "?" + query));
		if (host.equals("games.example"))
			games(pExchange, path, order(query));
		else if (host.equals("ads.example"))
			ads(pExchange, path, new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		else if (host.equals("wallet-host.example"))
			reply(pExchange, 200, wallet(order(query)).getBytes(StandardCharsets.UTF_8));
		else
			reply(pExchange, 404, new byte[0]);
	}

	void games(HttpExchange pExchange, String pPath, Map<String, String> pOrder) throws IOException {
		if (pPath.equals("/") && "RS".equals(pOrder.get("o"))) {
			mScores.add(new String[] { pOrder.get("n"), pOrder.get("sc"), pOrder.get("s") });
			reply(pExchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
		} else if (pPath.startsWith("/rank/") && pPath.endsWith(".html"))
			reply(pExchange, 200, ranking(pPath.substring(6, pPath.length() - 5)).getBytes(StandardCharsets.UTF_8));
		else if (pPath.matches("/info/[A-Za-z0-9._]+\\.(html|png)") && new File(mData, pPath).isFile())
			reply(pExchange, 200, Files.readAllBytes(new File(mData, pPath).toPath()));
		else
			reply(pExchange, 404, new byte[0]);
	}

	/** /getAd answers the next ad, /media/NAME serves a file, and the reports are recorded. */
	void ads(HttpExchange pExchange, String pPath, String pBody) throws IOException {
		if (pPath.equals("/getAd")) {
			String ad = mAds.get(1 + mNextAd++ % (mAds.size() - 1));
			reply(pExchange, 200, mAds.get(0).replace("\"ad\":[]", "\"ad\":[" + ad + "]").getBytes(StandardCharsets.UTF_8));
		} else if (pPath.matches("/media/[A-Za-z0-9._]+") && new File(mData, "ads/" + pPath.substring(7)).isFile())
			reply(pExchange, 200, Files.readAllBytes(new File(mData, "ads/" + pPath.substring(7)).toPath()));
		else if (pPath.matches("/(exposure|return|share)")) {
			mReports.add(pPath + " " + pBody);
			reply(pExchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
		} else
			reply(pExchange, 404, new byte[0]);
	}

	/** The project's scores, best first. */
	String ranking(String pProject) {
		List<String[]> scores = new ArrayList<String[]>();
		for (String[] s : mScores)
			if (pProject.equals(s[2]))
				scores.add(s);
		scores.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		StringBuilder page = new StringBuilder("<html><body><h1>" + pProject + "</h1><ol>\n");
		for (String[] s : scores)
			page.append("<li>").append(s[0]).append(' ').append(s[1]).append("</li>\n");
		return page.append("</ol></body></html>\n").toString();
	}

	/** RY reduces the balance by c (false when it is short), MY3 changes it by c. */
	String wallet(Map<String, String> pOrder) {
		String account = pOrder.get("a");
		int balance = mBalances.getOrDefault(account, 0);
		int cash = Integer.parseInt(pOrder.getOrDefault("c", "0"));
		if ("RY".equals(pOrder.get("o"))) {
			if (balance < cash)
				return "false";
			balance -= cash;
		} else if ("MY3".equals(pOrder.get("o")))
			balance += cash;
		else
			return "e1 unknown order";
		mBalances.put(account, balance);
		return String.valueOf(balance);
	}

	static void reply(HttpExchange pExchange, int pCode, byte[] pBody) throws IOException {
		pExchange.sendResponseHeaders(pCode, pBody.length == 0 ? -1 : pBody.length);
		OutputStream out = pExchange.getResponseBody();
		out.write(pBody);
		out.close();
	}
}
