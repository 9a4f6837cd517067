/*
 * Entry activity class that inherits all behaviour from BxActivity unchanged.
 */
package com.evnevan.glowhockey;

import com.cytelor.marmalade.bxcustom.BxActivity;

public class Main extends BxActivity {	
}
