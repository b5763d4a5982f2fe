/**
 * Runs one server request chosen by ServerConfig.requestType. Switches the canvas to the waiting
 * screen before sending, so the screen shows progress while the call runs.
 */
public final class ServerRequestTask implements Runnable {
   
    public final void run() {
         MainCanvas.state = 1;
       
        if (ServerConfig.requestType == 'A') {
        	 String sURL = ServerConfig.baseUrl;
             // Only this request passes sessionId through ServerConfig.encode. The others append
             // it as it stands.
             sURL += "actv.php?c=" + ServerConfig.encode(ServerConfig.sessionId) + "&n=" + ServerConfig.input;
             ServerConfig.send(sURL);
         }
         // 'C' and 'O' build the same asms.php URL. They differ only in the code and option values
         // set before the task runs.
         if (ServerConfig.requestType == 'C') {
             String sURL = ServerConfig.baseUrl;
             sURL += "asms.php?i=" + ServerConfig.sessionId + "&c=" + ServerConfig.codeParam + "&o=" + ServerConfig.orderParam;
             ServerConfig.send(sURL);
         }
         if (ServerConfig.requestType == 'O') {
             String sURL = ServerConfig.baseUrl;
             sURL += "asms.php?i=" + ServerConfig.sessionId + "&c=" + ServerConfig.codeParam + "&o=" + ServerConfig.orderParam;
             ServerConfig.send(sURL);
         }
        if (ServerConfig.requestType=='V')
	      {
	        String sURL = ServerConfig.baseUrl;
                sURL += "aver.php?i=" + 
                      ServerConfig.sessionId;
	        ServerConfig.send(sURL);
	      }

    }
  
}
