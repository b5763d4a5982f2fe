/**
 * Sets the canvas to state 1 and leaves it there, then sends one request through
 * ServerConfig.send, chosen by ServerConfig.requestType. 'A' sends the typed input with the
 * session id passed through ServerConfig.encode. 'C' and 'O' send the code and order values, and
 * 'V' sends only the session id. Any other letter sends nothing.
 */
public final class ServerRequestTask implements Runnable {
   
    public final void run() {
         MainCanvas.state = 1;
       
        if (ServerConfig.requestType == 'A') {
             ServerConfig.send(ServerConfig.baseUrl + "actv.php?c=" + ServerConfig.encode(ServerConfig.sessionId) + "&n=" + ServerConfig.input);
         }
         if (ServerConfig.requestType == 'C') {
             ServerConfig.send(ServerConfig.baseUrl + "asms.php?i=" + ServerConfig.sessionId + "&c=" + ServerConfig.codeParam + "&o=" + ServerConfig.orderParam);
         }
         if (ServerConfig.requestType == 'O') {
             ServerConfig.send(ServerConfig.baseUrl + "asms.php?i=" + ServerConfig.sessionId + "&c=" + ServerConfig.codeParam + "&o=" + ServerConfig.orderParam);
         }
        if (ServerConfig.requestType=='V')
	      {
	        ServerConfig.send(ServerConfig.baseUrl + "aver.php?i=" + 
                      ServerConfig.sessionId);
	      }

    }
  
}
