/*
 * Project listener added by ConnectionManager's static initializer; it ignores charset, title and
 * low-memory events and, when the project closes, closes every registered connection through
 * ConnectionManager.closeAll.
 */
package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;

final class ProjectCloseListener implements EcouteurProjet {

   @Override
   public void onCharsetChanged(String charsetName) {
      // Rien à faire
   }

   @Override
   public void onChangementTitre(String title) {
      // Rien à faire
   }

   @Override
   public void onLowMemory() {
      // Rien à faire
   }

   @Override
   public void onFermetureProjet() {
      ConnectionManager.closeAll();
   }
}
