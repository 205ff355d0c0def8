package net.lanvivo.prefix.SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.lanvivo.prefix.Main;

/**
 * The MySQL connection, the Prefix and Player tables read through it, and the count of requests
 * the plugin made. The URL is urlbase + host + "/" + database, for example
 * "jdbc:mysql://localhost/maprefix".
 */
public class SQL {

    private Connection connection;
    private String urlbase;
    private String host;
    private String database;
    private String user;
    private String password;
    private int requete;
    private PrefixSQL prefixSQL;
    private PlayerSQL playerSQL;

    public SQL(String urlbase, String host, String database, String user, String password){

        this.urlbase = urlbase;
        this.host = host;
        this.database = database;
        this.user = user;
        this.password = password;

    }

    public void connection(){
        try{
            connection = DriverManager.getConnection(urlbase + host + "/" + database, user, password);
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Prefixes load before players, because players resolve their prefix names through the prefix
     * map. Main must already hold this SQL, as both tables count their requests through it.
     */
    public void loadData(){
        prefixSQL = new PrefixSQL(connection, Main.getInstance());
        playerSQL = new PlayerSQL(connection, Main.getInstance());
    }

    public boolean isConnected(){
        try{
            return connection != null && !connection.isClosed();
        }catch(SQLException e){
            return false;
        }
    }

    /**
     * Does nothing when no connection was opened or it is already closed.
     */
    public void disconect(){
        if(!isConnected()){
            return;
        }
        try{
            connection.close();
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    public int getRequete() {
        return requete;
    }

    public void setRequete(int requete) {
        this.requete = requete;
    }

    public PrefixSQL getPrefixSQL() {
        return prefixSQL;
    }

    public PlayerSQL getPlayerSQL() {
        return playerSQL;
    }
}
