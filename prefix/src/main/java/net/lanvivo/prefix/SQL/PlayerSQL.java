/*
 * Stores each player's equipped prefix and owned prefix list in the "Player" table, with one row
 * per UUID. Construction creates the table if it is absent and then loads every row into the
 * plugin's player map, so the table exists before it is read. createAccount inserts a new row and
 * savePlayer updates an existing one. Both write the owned list as prefix names joined by "//",
 * which loadPlayer splits back through getsPrefix. Each statement that completes adds one to the
 * shared SQL object's request counter.
 */
package net.lanvivo.prefix.SQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.Main;

public class PlayerSQL {
	private Connection connection;
    private Main main;
    private String table = "Player";

    private SQL sql;

    public PlayerSQL(Connection connection, Main main){
        this.sql = Main.getInstance().getSql();
        this.connection = connection;
        this.main = main;

        createTable();
        loadPlayer();
    }

    private void createTable(){
        try{
            PreparedStatement statement = connection.prepareStatement("CREATE TABLE IF NOT EXISTS `"+table+"` ( `id` INT(11) NOT NULL AUTO_INCREMENT , `uuid` VARCHAR(255) NOT NULL , `prefixequip` VARCHAR(255) NOT NULL , `prefixlist` VARCHAR(255) NOT NULL , PRIMARY KEY (`id`), UNIQUE (`uuid`)) ENGINE = InnoDB;");
            statement.execute();
            
            sql.setRequete(sql.getRequete()+1);
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a row with this UUID exists. On an SQL error it prints the trace and
     * returns false, without incrementing the counter.
     */
    public boolean hasPlayerexist(UUID uuid){
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT uuid FROM "+table+" WHERE uuid = ?");
            statement.setString(1,uuid.toString());
            ResultSet resultSet = statement.executeQuery();
            
            sql.setRequete(sql.getRequete()+1);
            boolean exist = resultSet.next();
            statement.close();
            return exist;
        } catch (SQLException e){
            e.printStackTrace();
        }
        return false;
    }

    public void loadPlayer(){
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT * FROM "+table);
            ResultSet resultSet = statement.executeQuery();

            // For each row, owned prefix names missing from the prefix map are dropped, and an
            // equipped name missing from the map falls back to the "default" prefix.
            while (resultSet.next()) {
                UUID uuid = UUID.fromString(resultSet.getString("uuid"));

                String prefix = resultSet.getString("prefixlist");

                List<PrefixData> prefixDataList = new ArrayList<>();

                for(String name : getsPrefix(prefix)){
                    if(!main.getPrefixdataMap().containsKey(name)){
                        continue;
                    }
                    prefixDataList.add(main.getPrefixdataMap().get(name));
                }

                String prefix_equip = resultSet.getString("prefixequip");

                PrefixData prefixDataEquip = main.getPrefixdataMap().get("default");
                if(main.getPrefixdataMap().containsKey(prefix_equip)){
                    prefixDataEquip = main.getPrefixdataMap().get(prefix_equip);
                }

                PlayerData playerData = new PlayerData(prefixDataEquip, prefixDataList, uuid);

                // Replaces any entry already in the map for this UUID.
                main.getPlayerdataMap().put(uuid, playerData);
            }

            sql.setRequete(sql.getRequete()+1);
            statement.close();
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    public void createAccount(PlayerData playerData){
        try {
            // Because uuid is UNIQUE in the table, inserting for a player who already has a row
            // raises an SQLException, which is only printed; hasPlayerexist can check beforehand.
            PreparedStatement statement = connection.prepareStatement("INSERT INTO "+table+"(uuid, prefixequip, prefixlist) VALUES(?,?,?)");
            statement.setString(1,playerData.getPlayer().toString());
            statement.setString(2,playerData.getPrefix().getName());

            // Names are joined with "//", so an owned list [vip, admin] is stored as "vip//admin".
            String prefix = "";
            for(PrefixData prefixData : playerData.getPrefixList()){
                if(prefix.equals("")){
                    prefix = prefixData.getName();
                } else {
                    prefix = prefix+"//"+prefixData.getName();
                }
            }
            statement.setString(3,prefix);

            statement.execute();

            sql.setRequete(sql.getRequete()+1);
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Only changes a row matched by UUID, so for a player without a row nothing is written and
     * createAccount must run first.
     */
    public void savePlayer(PlayerData playerData){
        try {
            PreparedStatement statement = connection.prepareStatement("UPDATE "+table+" SET prefixequip = ?, prefixlist = ? WHERE uuid = ?");
            statement.setString(1,playerData.getPrefix().getName());

            String prefix = "";
            for(PrefixData prefixData : playerData.getPrefixList()){
                if(prefix.equals("")){
                    prefix = prefixData.getName();
                } else {
                    prefix = prefix+"//"+prefixData.getName();
                }
            }
            statement.setString(2,prefix);
            statement.setString(3,playerData.getPlayer().toString());

            statement.execute();

            sql.setRequete(sql.getRequete()+1);
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Splits the stored list on the same "//" separator that createAccount and savePlayer write,
     * so "vip//admin" gives [vip, admin].
     */
    private List<String> getsPrefix(String prefix){
        String[] prefixe = prefix.split("//");

        List<String> collection = new ArrayList<>();
        for(String s : prefixe){
            collection.add(s);
        }
        return collection;
    }
}
