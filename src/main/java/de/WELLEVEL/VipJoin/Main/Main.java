/*
 * Lets players join when the whitelist is on or the server is full, provided they hold permissions
 * named in the config, and offers a /vipjoin command for reload, help, author info and disabling.
 * onEnable registers this instance as its own listener, writes the default config and stores the
 * instance in the static field that the disable subcommand later hands to the plugin manager.
 * onLogin reads the permission names and kick messages from the config on every login, passing
 * each through ints and then chatColors, so a reload takes effect at the next login.
 */
package de.WELLEVEL.VipJoin.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener, CommandExecutor{
	
	
	/**
	 * Holds the enabled instance; it stays null until onEnable has run.
	 */
	public static Main main;
	
	/**
	 * The double-backslash form is replaced before the single one, so in "a\\nb" no stray
	 * backslash is left in front of the line break.
	 */
	public static String chatColors(String message)
    {
        return ChatColor.translateAlternateColorCodes('&', message
                .replace("\\\\n", "\n")
                .replace("\\n", "\n")
                .replace("&nl", "\n"));
    }
	
	/**
	 * With a limit of 20, "Max %maxplayers%" becomes "Max 20".
	 */
	public static String ints(String message)
    {
        return message
                .replace("%maxplayers%", Integer.toString(Bukkit.getMaxPlayers()));
    }
    
    
    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
        // Fills any keys missing from the stored config with the bundled defaults, and saveConfig
        // then writes the result to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
        main = this;
    }
    
    
    @EventHandler
    public void onLogin(PlayerLoginEvent e){
        Player p = e.getPlayer();
        // Banned players keep their ban result, because a later allow call would override it.
        if(e.getResult() == PlayerLoginEvent.Result.KICK_BANNED) return;
        
        if(Bukkit.hasWhitelist()){
        	 if(p.hasPermission(chatColors(ints(getConfig().getString("VipJoin.ServerTeamPermssion"))))){
            	// allow replaces any whitelist rejection the server already set, so holders of the
            	// configured permission get in even when they are not on the whitelist.
            	e.allow();
            }else{
            	e.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, chatColors(ints(getConfig().getString("VipJoin.WhitelistAktivKickMessage"))));
            }
	        }else if(!Bukkit.hasWhitelist()){
	        // The server counts as full when the online count is at or above the limit, so with a
	        // limit of 20 both 20 and 21 online players take this branch.
	        if(Bukkit.getOnlinePlayers().size() == Bukkit.getMaxPlayers() || Bukkit.getOnlinePlayers().size() > Bukkit.getMaxPlayers()){
	            if(p.hasPermission(chatColors(ints(getConfig().getString("VipJoin.FullServerJoinPermission"))))){
	            	e.allow();
	            }else{
	            	// The newline is added before formatting, so the kick text starts on a new
	            	// line.
	            	e.disallow(PlayerLoginEvent.Result.KICK_FULL, chatColors(ints("\n" + getConfig().getString("VipJoin.FullServerKickMessage"))));
	            }
	        }else{
	        	e.allow();
	        }
	    }	        
	}
    
    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	if(sender instanceof Player){
    		
    		Player p = (Player) sender;
			
    		if(cmd.getName().equalsIgnoreCase("vipjoin")){
    			// With no arguments the info line is shown without any permission check.
    			if(args.length == 0){
    				
    				p.sendMessage("§eVipJoin §7| §3Aktiviert! §7| §3Version: §c1.0 §7| §3Von: §cExampleDev");
    				
    			}else if((args.length >= 0) && (args[0].equalsIgnoreCase("reload"))){
    				
    				if(p.hasPermission("vipjoin.*")){
    					// reloadConfig rereads the file from disk, and saveConfig then writes
    					// those values back.
    					reloadConfig();
    					saveConfig();
    					p.sendMessage("§eVipJoin §7| §cConfig.yml wurde neugeladen!");
    				}else{
    					p.sendMessage("§eVipJoin §7| §cDu hast keine Rechte um dieses Plugin zu verwalten!");
    				}
    				
    			}else if((args.length >= 0) && (args[0].equalsIgnoreCase("help"))){
    				
    				if(p.hasPermission("vipjoin.*")){
    					
    					p.sendMessage("§eVipJoin §7| §6/vipjoin reload §7| §cLädt die Config.yml neu.");
    					p.sendMessage("§eVipJoin §7| §6/vipjoin author §7| §cZeigt Author dieses Plugins an.");
    					p.sendMessage("§eVipJoin §7| §6/vipjoin disable §7| §cDeaktiviert dieses Plugin.");
    					
    				}else{
    					p.sendMessage("§eVipJoin §7| §cDu hast keine Rechte um dieses Plugin zu verwalten!");
    				}
    				
    			}else if((args.length >= 0) && (args[0].equalsIgnoreCase("author"))){
    				
    				if(p.hasPermission("vipjoin.*")){
    					
    					p.sendMessage("§eVipJoin §7| §3Author: §cExampleDev §7| §3Webseite: §cserver.example §7| §3SpigotAccountName: §cExampleDev §7| §cSupport: §ats3: ts.server.example");
    					
    				}else{
    					p.sendMessage("§eVipJoin §7| §cDu hast keine Rechte um dieses Plugin zu verwalten!");
    				}
    				
    			}else if((args.length >= 0) && (args[0].equalsIgnoreCase("disable"))){
    				
    				if(p.hasPermission("vipjoin.*")){
    					
    					p.sendMessage("§eVipJoin §7| §cPlugin wird deaktiviert!");
    					// This uses the static instance set in onEnable, and the next message is
    					// still sent straight to the player.
    					Bukkit.getPluginManager().disablePlugin(main);
    					p.sendMessage("§eVipJoin §7| §cVipJoin wurde deaktiviert!");
    				}else{
    					p.sendMessage("§eVipJoin §7| §cDu hast keine Rechte um dieses Plugin zu verwalten!");
    				}
    				
    			}else{
    				p.sendMessage("§eVipJoin §7| §6Fehler! Nutze §c/vipjoin help");
    			}
			}else{
				p.sendMessage("§eVipJoin §7| §6Fehler! Nutze §c/vipjoin help");
			}
    	}else{
    		sender.sendMessage("Du musst ein Spieler sein!");
    	}
		
		// Returning true on every path keeps Bukkit from printing the command's usage text.
		return true;
				
    }
}
