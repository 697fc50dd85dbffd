/*
 * verifieAutorisation starts an AgentSecurite on the caller's thread and blocks on this monitor.
 * accorde must come after it, because monAgent is only set there.
 */
package galraLor;

class Securite extends Object {
	private Thread threadCourant;
	private AgentSecurite monAgent;
	
	public synchronized void verifieAutorisation() {
		
		threadCourant = Thread.currentThread();
		monAgent = new AgentSecurite(threadCourant);
		monAgent.start();
		try{ this.wait(); }
		catch(InterruptedException ex) {}
	}
			
	public synchronized boolean accorde() {
		monAgent.setThread(Thread.currentThread());
		try{ 
			// Only an interrupt during these 2 seconds grants access; a timeout or notify shows
			// the compatibility message and returns false.
			this.wait(2000);
			new MessageCompatibilite(false);
		} 
		catch(InterruptedException ex) {
			AgentSecurite.continuer = false;
			return true;
		}
		AgentSecurite.continuer = false;
		return false;
	}
	
}
