/*
 * Plays Android activity open and close animations and full-window image transitions.
 * applyActivityTransition maps a type to an opening animation, applied at once, and a closing one,
 * stored in an ActivityAnimationListener on the window. getAnimationId turns an animation code
 * into a resource id by name lookup in the project's root package, or returns a platform fade
 * animation. prepareTransition and playTransition must be called in that order: the first builds a
 * static TransitionOverlay over a screen rectangle, and the second plays it and clears it.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.ui.WDControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

public class ActivityTransitions
{
	/**
	 * Transition types accepted by applyActivityTransition.
	 */
	public static final int TRANSITION_0=0;
	
	public static final int TRANSITION_65536=65536;
	public static final int TRANSITION_131072=131072;
	public static final int TRANSITION_196608=196608;

	public static final int NO_TRANSITION=-1;
	
	
	/**
	 * Animation codes understood by getAnimationId. ORing with TRANSITION_0, which is zero, leaves
	 * each number unchanged, so TRANSITION_5 is 5.
	 */
	private final static int TRANSITION_5=TRANSITION_0|5,
			                 TRANSITION_7=TRANSITION_0|7,
			                 TRANSITION_4=TRANSITION_0|4,
						     TRANSITION_6=TRANSITION_0|6,
						     TRANSITION_2=TRANSITION_0|2,
						     TRANSITION_3=TRANSITION_0|3,
						     TRANSITION_10=TRANSITION_0|10,
						     TRANSITION_11=TRANSITION_0|11,
						     TRANSITION_12=TRANSITION_0|12,
						     TRANSITION_13=TRANSITION_0|13,
						     TRANSITION_14=TRANSITION_0|14,
						     TRANSITION_15=TRANSITION_0|15,
						     TRANSITION_FADE=TRANSITION_0|1,  
						     TRANSITION_8=TRANSITION_0|8,
						     TRANSITION_9=TRANSITION_0|9,
						     TRANSITION_16=TRANSITION_0|16,
						     TRANSITION_NONE=-1;

	/**
	 * String table built once at class load through xorDecode. Its entries are used as error keys,
	 * as resource-name prefixes and suffixes, and as the resource type passed to getIdentifier.
	 */
	private static final String h[]=
	{
		xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey("")),
	    xorDecode(toCharArrayKey(""))
	};	

	
	/**
	 * Chooses a closing animation and an opening animation from type. 65536, 131072 and 196608
	 * each pick a fixed pair. NO_TRANSITION leaves both unset, so the opening ids stay 0.
	 */
	public static final void applyActivityTransition(fr.pcsoft.wdjava.ui.activite.ActivityWrapper activite,int type)
	{
		int animation=TRANSITION_NONE;
		int animationOuverture=TRANSITION_NONE;
		int animationEntree=0,animationSortie=0;
		
		switch(type)
		{
		  case NO_TRANSITION:
		  {
			  animation=TRANSITION_NONE;
			  animationOuverture=TRANSITION_NONE;
			  break;
		  }
		  default:
		  {
			  DebugCheck.reportError(h[1]);
		  }
		  // type inconnu : traité comme la transition par défaut
		  case TRANSITION_0:
		  {
			  // TRANSITION_0 animates only when the window is maximised and the current control
			  // is, or sits inside, a repeated zone or ZML control that is not under a sliding
			  // menu. In every other case the method returns early and registers no close
			  // listener.
			  boolean ignore=true; 
			  if(activite.getFenetre()!=null && activite.getFenetre().isMaximisee()){
				final WDControl control = WDContexte.getContexte().getCurrentControl();
				if(control!=null){
					final ChampBase champ = control.checkType(ChampBase.class);
					if(champ!=null){
						ignore = champ.checkType(WDZoneRepetee.class)==null && champ.checkType(fr.pcsoft.wdjava.ui.champs.zml.ZMLChamp.class)==null && champ.getChampParent(WDZoneRepetee.class)==null && champ.getChampParent(fr.pcsoft.wdjava.ui.champs.zml.ZMLChamp.class)==null;
						if(!ignore){
							ignore = champ.getChampParent(fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuChamp.class)!=null;
						}
					}
			    }
			  }
			  if(ignore){			  
				  return;
			  }
			  animation=TRANSITION_2;
			  animationOuverture=TRANSITION_3;
			  break;
		  }
		  
		  // Same pair as the animated default case, but with no conditions.
		  case TRANSITION_65536:
		  {
			  animation=TRANSITION_2;
			  animationOuverture=TRANSITION_3;
			  break;
		  }

		  case TRANSITION_131072:
		  {
			  animation=TRANSITION_15;
			  animationOuverture=TRANSITION_8;
			  break;		
		  }
		  
		  case TRANSITION_196608:
		  {
			  animation=TRANSITION_16;
			  animationOuverture=TRANSITION_16;
			  break;		
		  }
		}
		
    	final Resources res=activite.getActivity().getResources();
    	if(animationOuverture!=TRANSITION_NONE)
    	{
		    animationEntree=getAnimationId(res, animationOuverture, true);
		    animationSortie=getAnimationId(res, animationOuverture, false);
    	}
    	
		if(animationEntree>=0 && animationSortie>=0)
    	{
    		activite.getActivity().overridePendingTransition(animationEntree, animationSortie);
    	}
		
		// Every path that reaches this point registers a close listener, including NO_TRANSITION,
		// whose listener later applies no animation.
		activite.getFenetre().ajouterEcouteurActivite(new ActivityAnimationListener(animation, activite));
	}
	
	/**
	 * @param res
	 * @param animation
	 * @param in
	 */
	final static int getAnimationId(Resources res,int animation,boolean in)
	{
		String prefixe="";
		switch(animation)
		  {
		    case TRANSITION_FADE:
		      {
		      	if(in)
		      	{
		      		return android.R.anim.fade_in;
		      	}else{
		      		return android.R.anim.fade_out;
		      	}
		      }
		    case TRANSITION_4:
		    {
		    	prefixe=h[6];
		    	break;
		    }
		    case TRANSITION_5:

			{
		    	prefixe=h[9];
		    	break;
			}
		    case TRANSITION_6:
		    {
		    	prefixe=h[15];
		    	break;
		    }
			case TRANSITION_8:
			{
		    	prefixe=h[11];
		    	break;		    	
			}
			case TRANSITION_9:
			{
				prefixe=h[10];
				break;
			}
			case TRANSITION_7:
			{
		    	prefixe=h[8];
		    	break;
			}
			case TRANSITION_2:
			{
		    	prefixe=h[3];
		    	break;	    	
			}
			case TRANSITION_3:
			{
		    	prefixe=h[12];
		    	break;	    	
			}
			case TRANSITION_15:
			{
		    	prefixe=h[4];
		    	break;
			}
			case TRANSITION_16:
			{
		    	prefixe=h[13];
		    	break;
			}
			default:
			{
				DebugCheck.reportError(h[1]);
			}
		  }

	    return res.getIdentifier(prefixe+(in ? h[7] : h[5]),h[14],WDProjet.getInstance().getPackageRacine());	
	}
	
	/**
	 * Set by prepareTransition and cleared by playTransition.
	 */
	private static TransitionOverlay overlay = null;
	/**
	 * @param champ
	 */
	public static final void prepareTransition(final ChampBase champ,int left,int top,int right,int bottom)
	{
		// Preparing twice without playing in between raises an error.
		if(overlay!=null)
		{
			WDErreurManager.raiseError(ResourceMessages.getMessageWithArgs(h[2], new String[0]));
		}

		final Rect r=new Rect();
		final View conteneur;
		if(left==-1 && top==-1 && right==-1 && bottom==-1)
		{
			conteneur=champ.getCompPrincipal();
			r.right=conteneur.getWidth();
			r.bottom=conteneur.getHeight();
		}
		else
		{
			WDFenetre fenetre = champ.checkType(WDFenetre.class);
			if(fenetre==null){
				fenetre=champ.getFenetreMere();
			}

			conteneur=fenetre.getCompConteneur();

			final int width = conteneur.getWidth();
			final int height = conteneur.getHeight();

			r.left=Math.min(Math.max(0,left), width);
			r.top =Math.min(Math.max(0,top)  ,height);  

			r.right=r.left+right;
			r.right=Math.min(Math.max(0,r.right), width);

			r.bottom=r.top+bottom;
			r.bottom=Math.min(Math.max(0,r.bottom), height);  
		}

		final int[]offset=new int[2];
		conteneur.getLocationInWindow(offset);
		r.left+=offset[0];
		r.top+=offset[1];
		r.right+=offset[0];
		r.bottom+=offset[1];
		overlay=new TransitionOverlay(fr.pcsoft.wdjava.ui.activite.ActivityTracker.getCurrentActivity(),r);
	}
	/**
	 * @param transition
	 * @param duration
	 */
	public static final void playTransition(int transition,int duration)
	{
		if(overlay==null)
		{
			WDErreurManager.raiseError(ResourceMessages.getMessageWithArgs(h[0], new String[0]));
		}
		try{
			overlay.play(transition, Math.max(0,duration*10),true);
		}finally
		{
			if(overlay.getParent()!=null)
			{
				overlay.detach();
			}
			overlay=null;
		}
	}
    
    /**
     * XORs each char in place with a key chosen by its index modulo 5, then returns the interned
     * string.
     */
    private static String xorDecode(char[] str){
    	int key;
    	for(   int i=0,len=str.length;len>i;i++){
    		switch(   i%5){
    		 case 0 : key=91;break;
    		 case 1 : key=93;break;
    		 case 2 : key=51;break;
    		 case 3 : key=20;break;
    		default : key=78;
    		}
    		str[i]^=key;
    	}
    	return new String(str).intern();
    }
    /**
     * A one-char array has its char XORed with 78 first; arrays of any other length are returned
     * unchanged.
     */
    private static char[]toCharArrayKey(final String value){
    	final char[]res=value.toCharArray();
    	if(res.length==1){
    		res[0]^=78;
    	}
    	return res;
    }    
}
